/*
 * Reports success through ok; message and error both default to null.
 */
package com.galtatix.ordermanager.network

data class ChangePasswordResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null
)
