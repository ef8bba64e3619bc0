/*
 * A customer record in which every field is required, unlike CreatedCustomerDto.
 */
package com.galtatix.ordermanager.network

data class CustomerDto(
    val id: Long,
    val name: String,
    val contact: String,
    val email: String,
    val area: String,
    val address: String
)
