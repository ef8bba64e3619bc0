/*
 * Describes one product; price, commission and stock are kept as strings, category may be null,
 * and images default to empty.
 */
package com.galtatix.ordermanager.network

data class ProductDto(
    val id: Long,
    val category_id: Long?,
    val name: String,
    val sku: String,
    val barcode: String,
    val unit_price: String,
    val commission: String,
    val stock: String,
    val image: String,
    val images: List<String> = emptyList()
)
