/*
 * Holds one page of a product listing: categories and products, their counts, the paging position
 * with any next page, the search query, the category filter and an error text.
 */
package com.galtatix.ordermanager.network

/**
 * Every field but ok has a default, so a reply built from only ok and error gets empty lists and
 * page 1.
 */
data class ProductPageResponse(
    val ok: Boolean,
    val currency: String = "",
    val categories: List<CategoryDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val category_count: Int = 0,
    val product_count: Int = 0,
    val count: Int = 0,
    val page: Int = 1,
    val page_size: Int = 50,
    val has_more: Boolean = false,
    val next_page: Int? = null,
    val query: String = "",
    val category_id: Long? = null,
    val error: String? = null,
)
