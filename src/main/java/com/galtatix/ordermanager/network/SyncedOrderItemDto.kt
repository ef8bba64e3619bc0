/*
 * Holds one order line, with prices kept as strings and name and sku defaulting to empty.
 */
package com.galtatix.ordermanager.network

data class SyncedOrderItemDto(
    val product_id: Long,
    val product_name: String = "",
    val sku: String = "",
    val quantity: Int,
    val unit_price: String,
    val line_total: String
)
