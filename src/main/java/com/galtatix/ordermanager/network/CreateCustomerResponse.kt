/*
 * Holds the created customer or an error message; each defaults to null when absent.
 */
package com.galtatix.ordermanager.network

data class CreateCustomerResponse(
    val customer: CreatedCustomerDto? = null,
    val error: String? = null
)
