package com.galtatix.ordermanager.network

/**
 * Every field has a default (lists empty, both cursors 0), so Gson builds the reply through the
 * no-argument constructor and a reply without some lists still has them empty; an error reply
 * therefore reads as "no changes", not as removals.
 */
data class DeltaSyncResponse(
    val ok: Boolean = false,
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
