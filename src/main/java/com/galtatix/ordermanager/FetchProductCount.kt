/*
 * Counts products matching a query and optional category through the repository.
 */
package com.galtatix.ordermanager

suspend fun ProductsActivity.fetchProductCount(
    requestQuery: String,
    requestCategory: Long?
): Int = repository.productCount(requestQuery, requestCategory)
