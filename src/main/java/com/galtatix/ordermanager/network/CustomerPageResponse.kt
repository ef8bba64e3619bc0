/*
 * One page of customer results with paging data; the defaults describe an empty first page of size
 * 50 with no next page.
 */
package com.galtatix.ordermanager.network

data class CustomerPageResponse(
    val ok: Boolean,
    val customers: List<CustomerDto> = emptyList(),
    val count: Int = 0,
    val total: Int = 0,
    val page: Int = 1,
    val page_size: Int = 50,
    val has_more: Boolean = false,
    val next_page: Int? = null,
    val query: String = "",
    val error: String? = null
)
