/*
 * Credentials and device identity sent as the body of login.
 */
package com.galtatix.ordermanager.network

data class LoginRequest(
    val username: String,
    val password: String,
    val device_id: String,
    val device_name: String
)
