/*
 * Reply to logout: a success flag with optional error text.
 */
package com.galtatix.ordermanager.network

data class LogoutResponse(
    val ok: Boolean,
    val error: String? = null
)
