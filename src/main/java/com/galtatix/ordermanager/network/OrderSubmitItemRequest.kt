/*
 * One order line; unit_price and commission are sent as strings, not numbers.
 */
package com.galtatix.ordermanager.network

data class OrderSubmitItemRequest(
    val product_id: Long,
    val quantity: Int,
    val unit_price: String,
    val commission: String
)
