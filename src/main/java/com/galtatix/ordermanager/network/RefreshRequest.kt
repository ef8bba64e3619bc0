/*
 * Pairs a refresh token with a device identifier for a token refresh call.
 */
package com.galtatix.ordermanager.network

data class RefreshRequest(
    val refresh_token: String,
    val device_id: String,
)
