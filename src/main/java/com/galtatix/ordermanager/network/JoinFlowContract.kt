/*
 * Builds trimmed join request bodies and turns a join reply into a session payload only when all
 * four parts are present, otherwise choosing an error text.
 */
package com.galtatix.ordermanager.network

object JoinFlowContract {
    const val NETWORK_ERROR_MESSAGE =
        "Unable to connect. Check your internet connection and try again."

    fun request(
        username: String,
        mobile: String,
        deviceId: String,
        deviceName: String
    ): JoinRequestCodeRequest =
        JoinRequestCodeRequest(
            username = username.trim(),
            mobile = mobile.trim(),
            device_id = deviceId,
            device_name = deviceName
        )

    /**
     * The code is trimmed like username and mobile; the device fields are sent unchanged.
     */
    fun verification(
        username: String,
        mobile: String,
        code: String,
        deviceId: String,
        deviceName: String
    ): JoinVerifyCodeRequest =
        JoinVerifyCodeRequest(
            username = username.trim(),
            mobile = mobile.trim(),
            code = code.trim(),
            device_id = deviceId,
            device_name = deviceName
        )

    fun session(response: JoinResponse?): JoinSessionPayload? {
        if (response == null || !response.ok) return null

        // Blank tokens count as missing, so an ok reply with an empty token yields null.
        val accessToken = response.token?.takeIf { it.isNotBlank() } ?: return null
        val refreshToken = response.refresh_token?.takeIf { it.isNotBlank() } ?: return null
        val salesRep = response.sales_rep ?: return null
        val business = response.business ?: return null

        return JoinSessionPayload(accessToken, refreshToken, salesRep, business)
    }

    /**
     * Error wins over message, and blank ones are skipped: error "" with message "Expired" gives
     * "Expired", and a null reply gives the fallback.
     */
    fun error(response: JoinResponse?, fallback: String): String =
        response?.error?.takeIf { it.isNotBlank() }
            ?: response?.message?.takeIf { it.isNotBlank() }
            ?: fallback
}
