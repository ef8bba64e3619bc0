package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.RefreshRequest
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AuthenticationRepository(private val session: SessionManager) {
    suspend fun ensureAccessToken(forceRefresh: Boolean = false, failedToken: String? = null): AccessTokenResult {
        // Fast path without the lock. A present token that is not the refused one needs no
        // refresh.
        if (!needsRefresh(forceRefresh, failedToken)) return AccessTokenResult.AVAILABLE
        // The lock lives in the companion object, so callers at the same time share one refresh;
        // a caller that waited finds the token already replaced and does not refresh again.
        return refreshMutex.withLock {
            if (!needsRefresh(forceRefresh, failedToken)) return@withLock AccessTokenResult.AVAILABLE
            val refreshToken = session.refreshToken()
            if (refreshToken.isNullOrBlank()) {
                // Without a refresh token the session cannot be renewed, so a new sign-in is
                // required.
                session.markServerAuthenticationRequired()
                return@withLock AccessTokenResult.AUTH_REQUIRED
            }
            // The server rotates the tokens once it has the request, so its answer is handled and
            // stored even if the caller is cancelled meanwhile.
            withContext(NonCancellable) {
                val response = try {
                    ApiClient.api.refresh(RefreshRequest(refreshToken, session.deviceId()))
                } catch (_: Exception) {
                    return@withContext AccessTokenResult.RETRY
                }
                val body = response.body()
                val token = body?.token
                val newRefreshToken = body?.refresh_token
                // Both new tokens must be present before either is saved.
                if (response.isSuccessful && body?.ok == true && !token.isNullOrBlank() && !newRefreshToken.isNullOrBlank()) {
                    session.saveRefreshedCredentials(token, newRefreshToken)
                    AccessTokenResult.AVAILABLE
                } else if (response.code() >= 500) {
                    AccessTokenResult.RETRY
                } else {
                    session.markServerAuthenticationRequired()
                    AccessTokenResult.AUTH_REQUIRED
                }
            }
        }
    }

    /**
     * A forced refresh is needed only while the session still holds the token the server refused.
     */
    private fun needsRefresh(forceRefresh: Boolean, failedToken: String?): Boolean {
        val token = session.token()
        return token.isNullOrBlank() || (forceRefresh && token == failedToken)
    }

    private companion object {
        /**
         * Shared by every AuthenticationRepository instance in the process.
         */
        private val refreshMutex: Mutex = Mutex()
    }
}
