/*
 * Row shape for an order report query; Room fills fields by column name, total comes from a column
 * named totalValue, and serverOrderId may be null.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.ColumnInfo

data class ReportOrderRecord(
    val customerId: Long, val customerName: String, val currency: String,
    val expectedDelivery: String, val createdAt: Long, val orderedOn: String,
    @ColumnInfo(name = "totalValue") val total: String, val serverOrderId: Long?,
    val serverReference: String, val serverStatus: String,
)
