/*
 * A created customer record in which only id and name are required; the text fields default to
 * empty and is_active defaults to false.
 */
package com.galtatix.ordermanager.network

data class CreatedCustomerDto(
    val id: Long,
    val name: String,
    val contact: String = "",
    val email: String = "",
    val area: String = "",
    val address: String = "",
    val is_active: Boolean = false
)
