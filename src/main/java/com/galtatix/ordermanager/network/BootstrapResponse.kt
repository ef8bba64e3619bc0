/*
 * Holds a reply with an ok flag, optional error text, server time, a snapshot cursor, and rep,
 * business, customer, category and product data; the lists default to empty.
 */
package com.galtatix.ordermanager.network

data class BootstrapResponse(
    val ok: Boolean,
    val server_time: String? = null,
    val snapshot_cursor: Long = 0,
    val sales_rep: SalesRepDto? = null,
    val business: BusinessDto? = null,
    val customers: List<CustomerDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val counts: SyncCountsDto? = null,
    val error: String? = null
)
