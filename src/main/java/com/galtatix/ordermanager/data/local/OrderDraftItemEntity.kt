/*
 * Room row for one line of an order draft, tied to its parent draft through draftId; prices,
 * totals and commission figures are kept as text.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a draft row deletes its item rows through the cascade, and the draftId index backs that
 * foreign key.
 */
@Entity(
    tableName = "order_draft_items",
    foreignKeys = [
        ForeignKey(
            entity = OrderDraftEntity::class,
            parentColumns = ["id"],
            childColumns = ["draftId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("draftId")],
)
data class OrderDraftItemEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val draftId: Long,
    val productId: Long,
    val productName: String,
    val sku: String,
    val quantity: Int,
    val unitPrice: String,
    val lineTotal: String,
    val commissionPercent: String = "0.00",
    val commissionAmount: String = "0.00",
)
