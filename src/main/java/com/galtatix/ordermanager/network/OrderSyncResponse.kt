/*
 * One page of synced orders with count, total and cursor fields; built without arguments beyond
 * ok, it is an empty page of size 50 with has_more false.
 */
package com.galtatix.ordermanager.network

data class OrderSyncResponse(
    val ok: Boolean,
    val orders: List<SyncedOrderDto> = emptyList(),
    val count: Int = 0,
    val total: Int = 0,
    val after_id: Long = 0,
    val next_cursor: Long = 0,
    val page_size: Int = 50,
    val has_more: Boolean = false,
    val error: String? = null
)
