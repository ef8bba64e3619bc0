/*
 * Holds three integer totals of synced customers, categories and products.
 */
package com.galtatix.ordermanager.network

data class SyncCountsDto(
    val customers: Int,
    val categories: Int,
    val products: Int,
)
