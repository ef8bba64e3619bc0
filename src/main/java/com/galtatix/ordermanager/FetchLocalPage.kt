/*
 * Reads the number of products matching the query and category, then one PAGE_SIZE page starting
 * at offset, and returns that count paired with the page.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.ProductEntity

internal suspend fun ProductsActivity.fetchLocalPage(
    requestQuery: String,
    requestCategory: Long?,
    offset: Int
): Pair<Int, List<ProductEntity>> {
    val count = repository.productCount(requestQuery, requestCategory)
    val pageItems = repository.productPage(
        query = requestQuery,
        categoryId = requestCategory,
        limit = ProductsActivity.PAGE_SIZE,
        offset = offset
    )
    return count to pageItems
}
