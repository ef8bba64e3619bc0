/*
 * Keeps two token pairs, the active pair and a pair pending revocation, in one encrypted
 * preferences file. Moving the active pair to pending, restoring pending to active, and saveActive
 * (which overwrites active and discards pending) are the transitions between the two slots. Every
 * edit uses apply(), so this process sees the change at once, while the disk write happens
 * asynchronously.
 */
package com.galtatix.ordermanager.session

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Stores authentication material separately from ordinary UI/session metadata.
 *
 * Tokens are encrypted at rest with keys backed by the Android Keystore.
 */
class SecureCredentialStore(context: Context) {
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Changing this file name points the store at a different file, which leaves previously saved
     * tokens unreachable through this class.
     */
    private val prefs = EncryptedSharedPreferences.create(
        context,
        "order_manager_secure_credentials",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    fun accessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun refreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    fun pendingAccessToken(): String? = prefs.getString(KEY_PENDING_ACCESS_TOKEN, null)

    fun pendingRefreshToken(): String? = prefs.getString(KEY_PENDING_REFRESH_TOKEN, null)

    /**
     * Removing the pending pair here means that a fresh login discards any tokens still queued for
     * revocation.
     */
    fun saveActive(accessToken: String, refreshToken: String) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .remove(KEY_PENDING_ACCESS_TOKEN)
            .remove(KEY_PENDING_REFRESH_TOKEN)
            .apply()
    }

    fun saveAccessToken(accessToken: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply()
    }

    fun clearAccessToken() {
        prefs.edit().remove(KEY_ACCESS_TOKEN).apply()
    }

    /**
     * Null or blank tokens are not copied, so any value already under a pending key survives
     * rather than being overwritten. The active keys are removed either way.
     */
    fun moveActiveToPendingRevocation() {
        val activeAccess = accessToken()
        val activeRefresh = refreshToken()
        prefs.edit().apply {
            if (!activeAccess.isNullOrBlank()) putString(KEY_PENDING_ACCESS_TOKEN, activeAccess)
            if (!activeRefresh.isNullOrBlank()) putString(KEY_PENDING_REFRESH_TOKEN, activeRefresh)
            remove(KEY_ACCESS_TOKEN)
            remove(KEY_REFRESH_TOKEN)
            apply()
        }
    }

    /**
     * Needs a non-blank pending refresh token and returns false, changing nothing, when there is
     * none. The pending access token is optional; when it is blank, the active access slot keeps
     * whatever it already held.
     */
    fun restorePendingAfterVerifiedOfflineLogin(): Boolean {
        val pendingRefresh = pendingRefreshToken()
        if (pendingRefresh.isNullOrBlank()) return false
        val pendingAccess = pendingAccessToken()
        prefs.edit().apply {
            if (!pendingAccess.isNullOrBlank()) putString(KEY_ACCESS_TOKEN, pendingAccess)
            putString(KEY_REFRESH_TOKEN, pendingRefresh)
            remove(KEY_PENDING_ACCESS_TOKEN)
            remove(KEY_PENDING_REFRESH_TOKEN)
            apply()
        }
        return true
    }

    fun clearActive() {
        prefs.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_REFRESH_TOKEN).apply()
    }

    fun clearPending() {
        prefs.edit().remove(KEY_PENDING_ACCESS_TOKEN).remove(KEY_PENDING_REFRESH_TOKEN).apply()
    }

    /**
     * Removes every key in the encrypted file, both the active and the pending slots.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_PENDING_ACCESS_TOKEN = "pending_access_token"
        const val KEY_PENDING_REFRESH_TOKEN = "pending_refresh_token"
    }
}
