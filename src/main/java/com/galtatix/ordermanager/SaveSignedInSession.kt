package com.galtatix.ordermanager

import android.content.Context
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.BusinessDto
import com.galtatix.ordermanager.network.SalesRepDto
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves a session the server has just issued (sign-in or a verified join) and hands pending orders
 * back to the sync scheduler; reason names the caller in the log and the recovery work.
 */
internal suspend fun Context.saveSignedInSession(
    sessionManager: SessionManager,
    token: String,
    refreshToken: String,
    salesRep: SalesRepDto,
    business: BusinessDto,
    reason: String
) {
    // Never let one authenticated identity inherit another account's local data.
    val previousLocalUser = sessionManager.username()
    val previousBusiness = sessionManager.businessName()
    // A different username or business name under the new session means
    // the Room database and sync cursor belong to another account, so both
    // are wiped before the new session is saved; a blank previous username
    // means a fresh install with nothing to protect.
    if (previousLocalUser.isNotBlank() && (previousLocalUser != salesRep.username || previousBusiness != business.name)) {
        // Runs on IO because Room rejects clearAllTables on the main thread.
        withContext(Dispatchers.IO) { OrderManagerDatabase.getInstance(this@saveSignedInSession).clearAllTables() }
        sessionManager.clearSyncCursor()
    }

    sessionManager.saveSession(
        token = token,
        refreshToken = refreshToken,
        deviceId = DeviceIdentity.id(this),
        username = salesRep.username,
        salesRepId = salesRep.id,
        salesRepName = salesRep.name,
        salesRepEmail = salesRep.email,
        businessId = business.id,
        businessName = business.name,
        currency = business.currency,
        businessEmail = business.email,
        canCreateCustomersAndroid = business.can_create_customers_android
    )
    // Clear stale logout markers before the offline credential is written;
    // no network logout is performed during login.
    sessionManager.clearPendingLogoutToken()

    // Orders left pending from an earlier session are handed back to the
    // sync scheduler so they are not stranded by the new login.
    val pendingIds = DraftRepository(OrderManagerDatabase.getInstance(this)).pendingOrderIds()
    // The tag reads "MainActivity" whatever the caller, so reason is what tells callers apart in
    // the log.
    android.util.Log.d("MainActivity", "$reason discovered pending order IDs=$pendingIds")
    pendingIds.forEach { draftId ->
        OrderSyncScheduler.recover(this, draftId, reason)
    }
}
