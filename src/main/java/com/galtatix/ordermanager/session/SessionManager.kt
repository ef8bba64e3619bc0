/*
 * Keeps the signed-in user's profile, device id, sync cursor, offline password verifier and
 * session flags in private plain preferences, while tokens go through SecureCredentialStore. Two
 * flags drive the flow: local session active and server auth pending. saveSession sets a fresh
 * online session. signOutLocally queues tokens for revocation. canAuthenticateOffline, followed by
 * activateOfflineSession, lets the same user back in without a server call.
 * markServerAuthenticationRequired and clearAuthentication drop the active tokens but keep the
 * profile and local flags.
 */
package com.galtatix.ordermanager.session

import android.content.Context

class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("order_manager_session", Context.MODE_PRIVATE)
    private val credentials = SecureCredentialStore(context.applicationContext)

    fun saveSession(
        token: String,
        refreshToken: String,
        deviceId: String,
        username: String,
        salesRepId: Long,
        salesRepName: String,
        salesRepEmail: String,
        businessId: Long,
        businessName: String,
        currency: String,
        businessEmail: String,
        canCreateCustomersAndroid: Boolean = false,
    ) {
        // Tokens are stored in the encrypted store, and removing KEY_TOKEN below leaves no
        // plaintext copy beside the encrypted one.
        credentials.saveActive(token, refreshToken)
        prefs.edit()
            .putString(KEY_USERNAME, username)
            .putString(KEY_DEVICE_ID, deviceId)
            .putLong(KEY_SALES_REP_ID, salesRepId)
            .putString(KEY_SALES_REP_NAME, salesRepName)
            .putString(KEY_SALES_REP_EMAIL, salesRepEmail)
            .putLong(KEY_BUSINESS_ID, businessId)
            .putString(KEY_BUSINESS_NAME, businessName)
            .putString(KEY_CURRENCY, currency)
            .putString(KEY_BUSINESS_EMAIL, businessEmail)
            .putBoolean(KEY_CAN_CREATE_CUSTOMERS_ANDROID, canCreateCustomersAndroid)
            .putBoolean(KEY_LOCAL_SESSION_ACTIVE, true)
            .putBoolean(KEY_SERVER_AUTH_PENDING, false)
            .remove(KEY_TOKEN)
            .apply()
    }

    fun token(): String? {
        // A non-blank token in the encrypted store wins, and the plaintext key is read only when
        // that store holds none.
        credentials.accessToken()?.takeIf(String::isNotBlank)?.let { return it }
        // One-time migration from the plaintext preference layout.
        val legacyToken = prefs.getString(KEY_TOKEN, null)
        // A non-blank legacy token is copied into the encrypted store and deleted, so later calls
        // return from the first line. A blank legacy value is returned as is and left in place.
        if (!legacyToken.isNullOrBlank()) {
            credentials.saveAccessToken(legacyToken)
            prefs.edit().remove(KEY_TOKEN).apply()
        }
        return legacyToken
    }

    fun refreshToken(): String? = credentials.refreshToken()

    fun deviceId(): String {
        return prefs.getString(KEY_DEVICE_ID, "").orEmpty()
    }

    fun hasLocalSession(): Boolean {
        // Once the flag has been written, it alone decides. Only when it was never written is a
        // session inferred from a username, a saved sync cursor and a token, and calling token()
        // there may migrate a plaintext token as a side effect.
        if (prefs.contains(KEY_LOCAL_SESSION_ACTIVE)) {
            return prefs.getBoolean(KEY_LOCAL_SESSION_ACTIVE, false)
        }
        return username().isNotBlank() &&
            hasSyncCursor() &&
            !token().isNullOrBlank()
    }

    fun serverAuthenticationPending(): Boolean {
        return prefs.getBoolean(KEY_SERVER_AUTH_PENDING, false)
    }

    fun activateOfflineSession(): Boolean {
        // With restored tokens, server auth is not pending. Without them, the local session opens
        // anyway but is flagged as needing server authentication. For example, after
        // signOutLocally left a pending refresh token, a correct offline password returns true and
        // sets the flag to false.
        val restoredPendingCredentials = credentials.restorePendingAfterVerifiedOfflineLogin()
        prefs.edit()
            .putBoolean(KEY_LOCAL_SESSION_ACTIVE, true)
            .putBoolean(KEY_SERVER_AUTH_PENDING, !restoredPendingCredentials)
            .apply()
        return restoredPendingCredentials
    }

    fun saveRefreshedCredentials(accessToken: String, refreshToken: String) {
        credentials.saveActive(accessToken, refreshToken)
        prefs.edit().putBoolean(KEY_SERVER_AUTH_PENDING, false).apply()
    }

    fun clearAccessToken() {
        credentials.clearAccessToken()
    }

    fun markServerAuthenticationRequired() {
        // Only the active tokens go. The pending pair, the profile and the local session flag are
        // left untouched.
        credentials.clearActive()
        prefs.edit().putBoolean(KEY_SERVER_AUTH_PENDING, true).apply()
    }

    fun username(): String {
        return prefs.getString(KEY_USERNAME, "").orEmpty()
    }

    fun salesRepId(): Long {
        // Returns UNKNOWN_ID (-1) when no id has been saved.
        return prefs.getLong(KEY_SALES_REP_ID, UNKNOWN_ID)
    }

    fun salesRepName(): String {
        return prefs.getString(KEY_SALES_REP_NAME, "").orEmpty()
    }

    fun salesRepEmail(): String {
        return prefs.getString(KEY_SALES_REP_EMAIL, "").orEmpty()
    }

    fun businessName(): String {
        return prefs.getString(KEY_BUSINESS_NAME, "").orEmpty()
    }

    fun businessId(): Long {
        return prefs.getLong(KEY_BUSINESS_ID, UNKNOWN_ID)
    }

    fun currency(): String {
        return prefs.getString(KEY_CURRENCY, "").orEmpty()
    }

    fun businessEmail(): String {
        return prefs.getString(KEY_BUSINESS_EMAIL, "").orEmpty()
    }

    fun canCreateCustomersAndroid(): Boolean {
        return prefs.getBoolean(KEY_CAN_CREATE_CUSTOMERS_ANDROID, false)
    }

    fun saveCanCreateCustomersAndroid(allowed: Boolean) {
        prefs.edit().putBoolean(KEY_CAN_CREATE_CUSTOMERS_ANDROID, allowed).apply()
    }

    fun saveOrderTimeAvailability(serverOrderId: Long, available: Boolean) {
        // One boolean is stored per server order id; for example, order 42 is stored under
        // "order_time_available_42".
        prefs.edit().putBoolean(KEY_ORDER_TIME_PREFIX + serverOrderId, available).apply()
    }

    fun orderTimeAvailability(serverOrderId: Long): Boolean? {
        val key = KEY_ORDER_TIME_PREFIX + serverOrderId
        // Returns null for an order that was never saved, so callers can tell "unknown" apart from
        // false.
        return if (prefs.contains(key)) prefs.getBoolean(key, false) else null
    }

    fun updateProfileCache(
        salesRepName: String,
        salesRepEmail: String,
        businessName: String,
        businessEmail: String,
    ) {
        prefs.edit()
            .putString(KEY_SALES_REP_NAME, salesRepName)
            .putString(KEY_SALES_REP_EMAIL, salesRepEmail)
            .putString(KEY_BUSINESS_NAME, businessName)
            .putString(KEY_BUSINESS_EMAIL, businessEmail)
            .apply()
    }

    fun syncCursor(): Long {
        return prefs.getLong(KEY_SYNC_CURSOR, NO_SYNC_CURSOR)
    }

    fun hasSyncCursor(): Boolean {
        // A stored cursor of -1 reads the same as no cursor at all.
        return syncCursor() != NO_SYNC_CURSOR
    }

    fun saveSyncCursor(cursor: Long) {
        prefs.edit().putLong(KEY_SYNC_CURSOR, cursor).apply()
    }

    fun clearSyncCursor() {
        prefs.edit().remove(KEY_SYNC_CURSOR).apply()
    }

    fun clearAuthentication() {
        // Same as markServerAuthenticationRequired, but it also removes the plaintext token key.
        credentials.clearActive()
        prefs.edit()
            .remove(KEY_TOKEN)
            .putBoolean(KEY_SERVER_AUTH_PENDING, true)
            .apply()
    }

    fun signOutLocally() {
        // Migrates any legacy token into the credential store so it is moved to pending revocation too.
        token()
        credentials.moveActiveToPendingRevocation()
        // Both flags become false, so hasLocalSession reports no session until saveSession or
        // activateOfflineSession runs again.
        prefs.edit()
            .remove(KEY_TOKEN)
            .putBoolean(KEY_LOCAL_SESSION_ACTIVE, false)
            .putBoolean(KEY_SERVER_AUTH_PENDING, false)
            .apply()
    }

    fun pendingLogoutToken(): String? = credentials.pendingAccessToken()

    fun pendingLogoutRefreshToken(): String? = credentials.pendingRefreshToken()

    /**
     * The username is saved alongside the verifier so that canAuthenticateOffline can tie it to
     * one account.
     */
    fun saveOfflineCredential(username: String, password: String) {
        val verifier = OfflineCredentialVerifier.create(password)
        // commit() writes synchronously, so the verifier is on disk before this method returns.
        prefs.edit()
            .putString(KEY_OFFLINE_USERNAME, username)
            .putString(KEY_OFFLINE_PASSWORD_SALT, verifier.salt)
            .putString(KEY_OFFLINE_PASSWORD_HASH, verifier.hash)
            .commit()
    }

    fun canAuthenticateOffline(username: String, password: String): Boolean {
        // Offline login is refused until at least one sync cursor has been saved.
        if (!hasSyncCursor()) return false
        val offlineUsername = prefs.getString(KEY_OFFLINE_USERNAME, "").orEmpty()
        // The verifier's username and the profile username must both be non-blank and equal to the
        // typed name ignoring case; for example, "Ana" matches a stored "ana".
        if (offlineUsername.isBlank() ||
            !offlineUsername.equals(username, ignoreCase = true) ||
            this.username().isBlank() ||
            !this.username().equals(username, ignoreCase = true)
        ) return false
        // A missing salt or hash means no verifier was saved, so offline login is refused.
        val salt = prefs.getString(KEY_OFFLINE_PASSWORD_SALT, null) ?: return false
        val hash = prefs.getString(KEY_OFFLINE_PASSWORD_HASH, null) ?: return false
        return OfflineCredentialVerifier.verify(password, salt, hash)
    }

    fun clearPendingLogoutToken() {
        credentials.clearPending()
        prefs.edit().remove(KEY_PENDING_LOGOUT_TOKEN).apply()
    }

    fun clearAll() {
        // Wipes both token slots and every plain preference: profile, flags, sync cursor, offline
        // verifier and order-time entries.
        credentials.clearAll()
        prefs.edit().clear().apply()
    }

    companion object {
        /**
         * Both sentinels are -1, the defaults returned when no id or cursor has been stored.
         */
        const val UNKNOWN_ID = -1L
        const val NO_SYNC_CURSOR = -1L

        private const val KEY_TOKEN = "token"
        private const val KEY_USERNAME = "username"
        private const val KEY_SALES_REP_ID = "sales_rep_id"
        private const val KEY_SALES_REP_NAME = "sales_rep_name"
        private const val KEY_SALES_REP_EMAIL = "sales_rep_email"
        private const val KEY_BUSINESS_ID = "business_id"
        private const val KEY_BUSINESS_NAME = "business_name"
        private const val KEY_CURRENCY = "currency"
        private const val KEY_BUSINESS_EMAIL = "business_email"
        private const val KEY_CAN_CREATE_CUSTOMERS_ANDROID = "can_create_customers_android"
        private const val KEY_LOCAL_SESSION_ACTIVE = "local_session_active"
        private const val KEY_SERVER_AUTH_PENDING = "server_auth_pending"
        private const val KEY_PENDING_LOGOUT_TOKEN = "pending_logout_token"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_SYNC_CURSOR = "sync_cursor"
        private const val KEY_OFFLINE_USERNAME = "offline_username"
        private const val KEY_OFFLINE_PASSWORD_SALT = "offline_password_salt"
        private const val KEY_OFFLINE_PASSWORD_HASH = "offline_password_hash"
        private const val KEY_ORDER_TIME_PREFIX = "order_time_available_"
    }
}
