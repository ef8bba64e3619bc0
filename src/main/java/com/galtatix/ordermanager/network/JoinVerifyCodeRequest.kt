/*
 * Body for the verify-code call, pairing the received code with device details.
 */
package com.galtatix.ordermanager.network

data class JoinVerifyCodeRequest(
    val username: String,
    val mobile: String,
    val code: String,
    val device_id: String,
    val device_name: String
)
