/*
 * Describes a business: id, name, currency, email and a customer-creation flag.
 */
package com.galtatix.ordermanager.network

data class BusinessDto(
    val id: Long, 
    val name: String, 
    val currency: String,
    val email: String = "",
    val can_create_customers_android: Boolean = false,
)
