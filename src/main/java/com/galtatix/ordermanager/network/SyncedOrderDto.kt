/*
 * Holds one synced order as plain values: amounts and dates stay strings, and its lines nest as a
 * list of SyncedOrderItemDto.
 */
package com.galtatix.ordermanager.network

/**
 * Only id, reference, customer fields, ordered_on, status, value and currency are required; every
 * other field has a default.
 */
data class SyncedOrderDto(
    val id: Long,
    val client_order_id: String? = null,
    val reference: String,
    val customer_id: Long,
    val customer_name: String,
    val ordered_on: String,
    val expected_delivery: String? = null,
    val area: String = "",
    val notes: String = "",
    val status: String,
    val value: String,
    val currency: String,
    val synced_at: String? = null,
    val created_at: String? = null,
    val time_available: Boolean = true,
    val updated_at: String? = null,
    val items: List<SyncedOrderItemDto> = emptyList()
)
