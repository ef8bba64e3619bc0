/*
 * Fetches one catalog page, caches it in Room and reloads categories. Paging state changes only
 * while the request still matches the current generation, search and category.
 */
package com.galtatix.ordermanager

import android.util.Log
import com.galtatix.ordermanager.network.ApiClient

internal suspend fun ProductsActivity.syncServerPage(
    token: String,
    page: Int,
    search: String,
    categoryId: Long?,
    requestGeneration: Int
) {
    try {
        val response = ApiClient.api.catalog(
            "Bearer $token",
            page,
            ProductsActivity.PAGE_SIZE,
            search,
            categoryId
        )
        val body = response.body()
        if (!response.isSuccessful || body == null || !body.ok) {
            if (isCurrent(requestGeneration, search, categoryId)) {
                serverHasMore = false
                // On failure, paging falls back to local data: more pages remain only while the
                // adapter shows fewer than total items.
                hasMore = adapter.itemCount < total
            }
            return
        }

        // Caching runs before the currency check, so even a stale response is stored; only the
        // state updates are skipped.
        repository.cacheCatalog(body.categories, body.products)
        if (!isCurrent(requestGeneration, search, categoryId)) return

        serverHasMore = body.has_more
        loadCategoriesFromRoom()
    } catch (exception: Exception) {
        Log.d("OM_PRODUCTS", "Background catalog sync unavailable", exception)
        if (isCurrent(requestGeneration, search, categoryId)) {
            serverHasMore = false
            hasMore = adapter.itemCount < total
        }
    }
}
