/*
 * Room row for a catalog product keyed by a supplied id, not a generated one; price, commission
 * and stock are text.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey
    val id: Long,
    val categoryId: Long?,
    val name: String,
    val sku: String,
    val barcode: String,
    val unitPrice: String,
    val commission: String,
    val stock: String,
    val image: String,
    val imagesJson: String = "",
)
