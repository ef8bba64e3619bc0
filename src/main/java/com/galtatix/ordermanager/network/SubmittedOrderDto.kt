/*
 * Summarises one submitted order, with value as text beside its currency and synced_at nullable.
 */
package com.galtatix.ordermanager.network

data class SubmittedOrderDto(
    val id: Long,
    val reference: String,
    val status: String,
    val value: String,
    val currency: String,
    val ordered_on: String,
    val synced_at: String?,
)
