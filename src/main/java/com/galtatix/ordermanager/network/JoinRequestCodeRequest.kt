/*
 * Join code request body; JoinFlowContract.request trims username and mobile first.
 */
package com.galtatix.ordermanager.network

data class JoinRequestCodeRequest(
    val username: String,
    val mobile: String,
    val device_id: String,
    val device_name: String
)
