package com.galtatix.ordermanager.data

/**
 * Whether a usable access token is in the session after ensureAccessToken.
 */
enum class AccessTokenResult {
    AVAILABLE,
    /**
     * Network failure or a server error. The session is kept.
     */
    RETRY,
    AUTH_REQUIRED
}
