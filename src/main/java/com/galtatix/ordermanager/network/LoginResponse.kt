/*
 * Reply to login: an ok flag plus nullable tokens, profile objects and error text.
 */
package com.galtatix.ordermanager.network

data class LoginResponse(
    val ok: Boolean,
    val token: String? = null,
    val refresh_token: String? = null,
    val sales_rep: SalesRepDto? = null,
    val business: BusinessDto? = null,
    val error: String? = null
)
