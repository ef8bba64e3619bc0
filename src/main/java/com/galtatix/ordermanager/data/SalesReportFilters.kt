/*
 * Optional report criteria; each one is nullable and defaults to null.
 */
package com.galtatix.ordermanager.data

data class SalesReportFilters(
    val startMillis: Long? = null,
    val endMillis: Long? = null,
    val customerId: Long? = null,
    val status: String? = null,
)
