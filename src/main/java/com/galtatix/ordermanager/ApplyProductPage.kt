/*
 * Shows a loaded product page only if its request is still current, then refreshes the count,
 * paging flag and summary.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.ProductEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductsActivity.applyProductPage(
    list: List<ProductEntity>,
    requestGeneration: Int,
    requestQuery: String,
    requestCategory: Long?
) {
    if (!isCurrent(requestGeneration, requestQuery, requestCategory)) return
    total = withContext(Dispatchers.IO) { fetchProductCount(requestQuery, requestCategory) }
    list.forEach { loadedProducts[it.id] = it }
    adapter.submitList(list)
    // More pages remain while the adapter holds fewer items than the count, or the server flags
    // more.
    hasMore = adapter.itemCount < total || serverHasMore
    renderSummary(); updateCart()
}
