/*
 * Sets up the session, database and repositories when the process starts, and queues a session
 * revocation if a logout token is still pending. Pending order drafts are handed to
 * OrderSyncScheduler when the network comes up, when the app comes to the foreground, and after
 * each successful token check or refresh. While at least one activity is started, a loop requests
 * a delta sync every minute. The counter, job and flags that drive this are changed only on the
 * main thread through appScope and the lifecycle callbacks.
 */
package com.galtatix.ordermanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.util.Log

import com.galtatix.ordermanager.data.AccessTokenResult
import com.galtatix.ordermanager.data.AuthenticationRepository
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.session.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderManagerApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Main.immediate lets the
     * plain var fields below be shared without locks.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private lateinit var sessionManager: SessionManager
    private lateinit var authenticationRepository: AuthenticationRepository
    /**
     * A change from 0 to 1 means the app came to the foreground, and a change from 1 to 0 means it
     * went to the background.
     */
    private var startedActivities = 0
    private var autoSyncJob: Job? = null
    /**
     * Zero means no sync has succeeded in this process, so the first sync skips the throttle.
     */
    private var lastAutoSyncAt = 0L
    private var syncInProgress = false
    lateinit var repository: BootstrapRepository
        private set
    lateinit var draftRepository: DraftRepository
        private set

    override fun onCreate() {
        super.onCreate()
        sessionManager = SessionManager(this)
        val database = OrderManagerDatabase.getInstance(this)
        repository = BootstrapRepository(database)
        draftRepository = DraftRepository(database)
        authenticationRepository = AuthenticationRepository(sessionManager)
        if (!sessionManager.pendingLogoutToken().isNullOrBlank() || !sessionManager.pendingLogoutRefreshToken().isNullOrBlank()) {
            SessionRevocationScheduler.enqueue(this)
        }
        // This is registered only after the lateinit fields are assigned, because the callbacks
        // read them.
        registerActivityLifecycleCallbacks(this)
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
            // This runs on a system thread, but it only launches into appScope, so the work runs
            // on main.
            override fun onAvailable(network: Network) {
                if (sessionManager.hasLocalSession()) {
                    schedulePendingOrders("connectivity-available")
                }
            }
        })
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            schedulePendingOrders("foreground-start")
            startForegroundSync()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The floor stops the count from going negative if a stop arrives without a matching
        // start.
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
        if (startedActivities == 0) {
            // Cancelling stops the loop at its next suspension. The finally block in maybeAutoSync
            // still resets syncInProgress.
            autoSyncJob?.cancel()
            autoSyncJob = null
        }
    }

    private fun startForegroundSync() {
        // No loop starts without a saved cursor, and the isActive check prevents a second loop.
        if (!sessionManager.hasSyncCursor() || autoSyncJob?.isActive == true) return
        // The first sync runs at once and then every 60 s, for example at 0, 60 and 120 s after
        // the app comes to the foreground.
        autoSyncJob = appScope.launch {
            maybeAutoSync()
            while (isActive) {
                delay(AUTO_SYNC_INTERVAL_MS)
                maybeAutoSync()
            }
        }
    }

    private fun schedulePendingOrders(reason: String) {
        appScope.launch {
            // The database is read on IO, and scheduling then resumes on main.
            val orderIds = withContext(Dispatchers.IO) { draftRepository.pendingOrderIds() }
            Log.d(TAG, "pending order IDs discovered=$orderIds reason=$reason")
            orderIds.forEach { OrderSyncScheduler.recover(this@OrderManagerApplication, it, reason) }
        }
    }

    private suspend fun maybeAutoSync() {
        if (syncInProgress) return
        if (authenticationRepository.ensureAccessToken() != AccessTokenResult.AVAILABLE) return
        schedulePendingOrders("authenticated-foreground-sync")
        val token = sessionManager.token() ?: return
        val cursor = sessionManager.syncCursor()
        if (cursor == SessionManager.NO_SYNC_CURSOR) return
        val now = System.currentTimeMillis()
        // Example: last success at 100000 ms and now 120000 ms gives a gap of 20000, which is
        // under 30000, so the call is skipped. Because this time is set only on success, failures
        // are retried every interval.
        if (lastAutoSyncAt > 0L && now - lastAutoSyncAt < MIN_AUTO_SYNC_INTERVAL_MS) return

        syncInProgress = true
        try {
            var response = ApiClient.api.delta("Bearer $token", cursor)
            // A 401 forces one refresh, passing the rejected token, and retries once with the new
            // token.
            if (response.code() == 401) {
                if (authenticationRepository.ensureAccessToken(true, token) != AccessTokenResult.AVAILABLE) return
                schedulePendingOrders("access-token-refreshed")
                val refreshedToken = sessionManager.token() ?: return
                response = ApiClient.api.delta("Bearer $refreshedToken", cursor)
            }
            val body = response.body()
            if (response.isSuccessful && body?.ok == true) {
                if (body.has_changes) {
                    withContext(Dispatchers.IO) { repository.applyDelta(body) }
                }
                // The cursor is saved even when nothing changed. It is saved only after applyDelta
                // finishes, so an exception there keeps the old cursor for the next attempt.
                sessionManager.saveSyncCursor(body.next_cursor)
                lastAutoSyncAt = System.currentTimeMillis()
            }
        } catch (_: Exception) {
            // Failures are ignored; the next interval tries again
        } finally {
            // This also runs for the early returns inside try, so the guard cannot stay stuck on.
            syncInProgress = false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        private const val TAG = "OrderManagerApp"
        private const val AUTO_SYNC_INTERVAL_MS = 60_000L
        private const val MIN_AUTO_SYNC_INTERVAL_MS = 30_000L
    }
}
