/*
 * Result of a token refresh: an ok flag, nullable new tokens or an error.
 */
package com.galtatix.ordermanager.network

data class RefreshResponse(
    val ok: Boolean,
    val token: String? = null,
    val refresh_token: String? = null,
    val error: String? = null,
)
