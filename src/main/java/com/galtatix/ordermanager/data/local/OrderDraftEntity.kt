/*
 * Defines the Room row for a locally stored order draft, pairing customer, sales rep and business
 * details with fields for a server copy.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign it on insert; a new row starts as OrderLocalState.DRAFT, with
 * server fields empty or null and totalValue held as the string "0.00".
 */
@Entity(tableName = "order_drafts")
data class OrderDraftEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val customerId: Long,
    val customerName: String,
    val customerArea: String,
    val ownerUsername: String,
    val salesRepId: Long,
    val salesRepName: String,
    val businessId: Long,
    val businessName: String,
    val currency: String,
    val expectedDelivery: String,
    val notes: String,
    val createdAt: Long,
    val updatedAt: Long,
    val clientOrderId: String = "",
    val localState: String = OrderLocalState.DRAFT,
    val orderedOn: String = "",
    val totalValue: String = "0.00",
    val serverOrderId: Long? = null,
    val serverReference: String = "",
    val serverStatus: String = "",
    val serverValue: String = "",
    val serverCurrency: String = "",
    val serverSyncedAt: String = "",
    val lastError: String = "",
    val cancelledAt: Long? = null,
)
