/*
 * Background work that sends the logout token pair held in SessionManager to the server's logout
 * endpoint. When neither token is pending, it succeeds at once.
 */
package com.galtatix.ordermanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.LogoutRequest
import com.galtatix.ordermanager.session.SessionManager

class SessionRevocationWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val session = SessionManager(applicationContext)
        val accessToken = session.pendingLogoutToken()
        val refreshToken = session.pendingLogoutRefreshToken()
        if (accessToken.isNullOrBlank() && refreshToken.isNullOrBlank()) return Result.success()
        return try {
            ApiClient.api.logout("Bearer ${accessToken.orEmpty()}", LogoutRequest(refreshToken, session.deviceId()))
            // Any answer settles the tokens that were sent; a pair queued meanwhile by a later
            // sign-out is kept for its own revocation.
            if (session.pendingLogoutToken() == accessToken && session.pendingLogoutRefreshToken() == refreshToken) {
                session.clearPendingLogoutToken()
            }
            Result.success()
        } catch (_: Exception) {
            // A network failure or any other exception asks WorkManager to run the work again
            // later, and the pending tokens stay stored for that attempt.
            Result.retry()
        }
    }
}
