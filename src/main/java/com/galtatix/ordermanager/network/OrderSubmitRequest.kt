/*
 * Holds one order's header fields and its item list, grouped as the payload for submitting an
 * order.
 */
package com.galtatix.ordermanager.network

data class OrderSubmitRequest(
    val client_order_id: String,
    val customer_id: Long,
    val ordered_on: String,
    val expected_delivery: String,
    val area: String,
    val notes: String,
    val items: List<OrderSubmitItemRequest>
)
