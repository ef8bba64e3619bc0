/*
 * Carries the current password alongside the requested new one.
 */
package com.galtatix.ordermanager.network

data class ChangePasswordRequest(
    val current_password: String,
    val new_password: String
)
