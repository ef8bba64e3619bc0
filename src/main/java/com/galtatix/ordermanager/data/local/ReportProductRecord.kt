/*
 * Row shape for a per-line product report query, filled by Room matching column names to fields;
 * serverOrderId may be null.
 */
package com.galtatix.ordermanager.data.local

data class ReportProductRecord(
    val draftId: Long, val productName: String, val sku: String, val quantity: Int,
    val unitPrice: String, val lineTotal: String, val customerId: Long, val customerName: String,
    val currency: String, val createdAt: Long, val orderedOn: String, val serverOrderId: Long?,
    val serverReference: String, val serverStatus: String,
)
