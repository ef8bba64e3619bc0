/*
 * Only name is required; contact, email, area and address default to empty strings.
 */
package com.galtatix.ordermanager.network

data class CreateCustomerRequest(
    val name: String,
    val contact: String = "",
    val email: String = "",
    val area: String = "",
    val address: String = ""
)
