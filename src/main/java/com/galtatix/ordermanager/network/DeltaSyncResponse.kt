package com.galtatix.ordermanager.network

/**
 * Every list defaults to empty and both cursors to 0, so a reply carrying only ok and error still
 * builds; an error reply therefore reads as "no changes", not as removals.
 */
data class DeltaSyncResponse(
    val ok: Boolean,
    val cursor: Long = 0L,
    val next_cursor: Long = 0L,
    val has_changes: Boolean = false,
    val customer_upserts: List<CustomerDto> = emptyList(),
    val customer_removals: List<Long> = emptyList(),
    val category_upserts: List<CategoryDto> = emptyList(),
    val category_removals: List<Long> = emptyList(),
    val product_upserts: List<ProductDto> = emptyList(),
    val product_removals: List<Long> = emptyList(),
    val error: String? = null
)
