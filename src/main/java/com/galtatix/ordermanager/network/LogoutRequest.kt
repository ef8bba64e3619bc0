/*
 * Logout body; both fields default to null, which logout's default argument relies on.
 */
package com.galtatix.ordermanager.network

data class LogoutRequest(
    val refresh_token: String? = null,
    val device_id: String? = null
)
