/*
 * Join reply; JoinFlowContract.session needs ok true, nonblank tokens, sales_rep and business.
 */
package com.galtatix.ordermanager.network

data class JoinResponse(
    val ok: Boolean,
    val message: String? = null,
    val token: String? = null,
    val refresh_token: String? = null,
    val sales_rep: SalesRepDto? = null,
    val business: BusinessDto? = null,
    val error: String? = null,
    val code: String? = null
)
