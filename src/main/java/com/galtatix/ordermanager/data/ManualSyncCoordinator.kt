/*
 * Runs user-started synchronization on the IO dispatcher, either for one draft order or as a full
 * pass. A full pass submits pending orders, then refreshes the bootstrap profile data, replaces
 * the customer list, applies a delta from the saved cursor and reconciles orders. Every outcome
 * becomes a ManualSyncResult holding a status and an order count. On a 401, a request is retried
 * once after `ensureAccessToken(true, oldToken)`, using the token read back from the session, and
 * that current token is passed on to later steps. After the submission loop, a failed step usually
 * sets a partial-failure flag instead of ending the pass.
 */
package com.galtatix.ordermanager.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.galtatix.ordermanager.data.local.CustomerEntity
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.CustomerDto
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Builds all of its repositories from the application context. Any number of instances can exist,
 * but they share one mutex.
 */
class ManualSyncCoordinator(context: Context) {
    /**
     * Keeping only the application context means the coordinator does not hold on to the
     * shorter-lived context passed in.
     */
    private val appContext = context.applicationContext
    private val database: OrderManagerDatabase = OrderManagerDatabase.getInstance(appContext)
    private val session: SessionManager = SessionManager(appContext)
    private val drafts: DraftRepository = DraftRepository(database)
    private val submissions: OrderSubmissionRepository = OrderSubmissionRepository(database, session)
    private val authentication: AuthenticationRepository = AuthenticationRepository(session)
    private val bootstrap: BootstrapRepository = BootstrapRepository(database)
    private val recovery: OrderRecoveryRepository = OrderRecoveryRepository(database, session)

    /**
     * Handles one draft without taking the global mutex. Every result that reaches a submission
     * attempt carries a count of 1.
     */
    suspend fun syncOrder(draftId: Long): ManualSyncResult = withContext(Dispatchers.IO) {
        if (!isOnline()) return@withContext ManualSyncResult(
            ManualSyncStatus.OFFLINE
        )

        val draft = drafts.load(draftId)
            ?: return@withContext ManualSyncResult(ManualSyncStatus.NOT_ELIGIBLE)

        if (!ManualSyncPolicy.isEligible(draft.draft.localState)) {
            return@withContext ManualSyncResult(ManualSyncStatus.NOT_ELIGIBLE)
        }

        // A FAILED draft must be prepared again before it is submitted. If `prepareSubmission`
        // returns null, the call reports PARTIAL_FAILURE with count 1 and nothing is sent.
        if (draft.draft.localState == OrderLocalState.FAILED) {
            drafts.prepareSubmission(draftId)
                ?: return@withContext ManualSyncResult(ManualSyncStatus.PARTIAL_FAILURE, 1)
        }

        // NOOP is reported as SUCCESS, the same as an actual submission.
        when (submissions.submit(draftId)) {
            SubmissionResult.SUCCESS, SubmissionResult.NOOP -> ManualSyncResult(
                ManualSyncStatus.SUCCESS,
                1
            )

            SubmissionResult.AUTH_REQUIRED -> ManualSyncResult(
                ManualSyncStatus.AUTH_REQUIRED,
                1
            )

            // Connectivity is checked again here, so a network that dropped during the attempt
            // reports OFFLINE rather than PARTIAL_FAILURE.
            SubmissionResult.RETRY -> ManualSyncResult(
                if (isOnline()) {
                    ManualSyncStatus.PARTIAL_FAILURE
                } else {
                    ManualSyncStatus.OFFLINE
                },
                1
            )

            SubmissionResult.FAILED -> ManualSyncResult(
                ManualSyncStatus.PARTIAL_FAILURE,
                1
            )
        }
    }

    /**
     * Because `tryLock` does not wait, a second overlapping call returns ALREADY_RUNNING at once.
     * The unlock in `finally` is reached only after the lock was acquired.
     */
    suspend fun syncAll(): ManualSyncResult {
        if (!globalMutex.tryLock()) {
            return ManualSyncResult(ManualSyncStatus.ALREADY_RUNNING)
        }

        return try {
            withContext(Dispatchers.IO) {
                if (!isOnline()) return@withContext ManualSyncResult(ManualSyncStatus.OFFLINE)

                // The token is confirmed before any order is sent. An unrecoverable token ends the
                // pass before submissions, bootstrap or delta run.
                when (authentication.ensureAccessToken()) {
                    AccessTokenResult.AUTH_REQUIRED -> {
                        return@withContext ManualSyncResult(ManualSyncStatus.AUTH_REQUIRED)
                    }

                    AccessTokenResult.RETRY -> {
                        return@withContext ManualSyncResult(
                            ManualSyncStatus.PARTIAL_FAILURE
                        )
                    }

                    AccessTokenResult.AVAILABLE -> Unit
                }

                var partialFailure = false
                val orderIds = drafts.pendingOrderIds()
                // Orders are submitted one by one in the order `pendingOrderIds` returns them.
                for (id in orderIds) {
                    when (submissions.submit(id)) {
                        // AUTH_REQUIRED stops the pass, and the count is the position reached. For
                        // example, a failure on the third of five ids returns 3.
                        SubmissionResult.AUTH_REQUIRED -> {
                            return@withContext ManualSyncResult(
                                ManualSyncStatus.AUTH_REQUIRED,
                                orderIds.indexOf(id) + 1
                            )
                        }

                        // Retryable and failed submissions do not stop the loop; they only mark
                        // the final result as partial.
                        SubmissionResult.RETRY,
                        SubmissionResult.FAILED -> partialFailure = true

                        SubmissionResult.SUCCESS,
                        SubmissionResult.NOOP -> Unit
                    }
                }

                // From this point on, every result reports `orderIds.size`, whatever the
                // individual submissions returned.
                val initialToken = session.token()
                    ?: return@withContext ManualSyncResult(
                        ManualSyncStatus.AUTH_REQUIRED,
                        orderIds.size
                    )
                var bootstrapResponse =
                    ApiClient.api.bootstrap("Bearer $initialToken")
                var token = initialToken

                // Only one refresh and repeat is attempted. If the repeated call still fails, the
                // success check below marks a partial failure.
                if (bootstrapResponse.code() == 401) {
                    when (authentication.ensureAccessToken(true, initialToken)) {
                        AccessTokenResult.AUTH_REQUIRED -> {
                            return@withContext ManualSyncResult(
                                ManualSyncStatus.AUTH_REQUIRED,
                                orderIds.size
                            )
                        }

                        AccessTokenResult.RETRY -> {
                            return@withContext ManualSyncResult(
                                ManualSyncStatus.PARTIAL_FAILURE,
                                orderIds.size
                            )
                        }

                        AccessTokenResult.AVAILABLE -> {
                            token = session.token() ?: return@withContext ManualSyncResult(
                                ManualSyncStatus.AUTH_REQUIRED,
                                orderIds.size
                            )
                            bootstrapResponse =
                                ApiClient.api.bootstrap("Bearer $token")
                        }
                    }
                }

                val bootstrapBody = bootstrapResponse.body()
                // A failed or `ok=false` bootstrap does not end the pass; the later steps still
                // run.
                if (bootstrapResponse.isSuccessful && bootstrapBody != null && bootstrapBody.ok) {
                    val business = bootstrapBody.business
                    val salesRep = bootstrapBody.sales_rep
                    // The customer-creation flag is saved whenever business data is present. The
                    // profile cache needs both business and sales-rep data.
                    if (business != null) {
                        session.saveCanCreateCustomersAndroid(business.can_create_customers_android)
                    }
                    if (business != null && salesRep != null) {
                        session.updateProfileCache(
                            salesRepName = salesRep.name,
                            salesRepEmail = salesRep.email,
                            businessName = business.name,
                            businessEmail = business.email
                        )
                    }
                } else {
                    partialFailure = true
                }

                // The refresh can return a newer token, which later requests use. If it throws,
                // the previous token is kept, and later requests refresh again on their own 401.
                try {
                    token = refreshAuthoritativeCustomers(token)
                } catch (_: Exception) {
                    partialFailure = true
                }

                // Without a stored cursor there is nothing to request a delta from. The pass ends
                // as PARTIAL_FAILURE and skips the delta and the reconciliation.
                val since = session.syncCursor()
                if (since == SessionManager.NO_SYNC_CURSOR) {
                    return@withContext ManualSyncResult(
                        ManualSyncStatus.PARTIAL_FAILURE,
                        orderIds.size
                    )
                }

                // The delta request uses the token from the customer refresh, which may be newer
                // than the bootstrap token.
                var deltaResponse =
                    ApiClient.api.delta("Bearer $token", since)
                if (deltaResponse.code() == 401) {
                    when (authentication.ensureAccessToken(true, token)) {
                        AccessTokenResult.AUTH_REQUIRED -> {
                            return@withContext ManualSyncResult(
                                ManualSyncStatus.AUTH_REQUIRED,
                                orderIds.size
                            )
                        }

                        AccessTokenResult.RETRY -> {
                            return@withContext ManualSyncResult(
                                ManualSyncStatus.PARTIAL_FAILURE,
                                orderIds.size
                            )
                        }

                        AccessTokenResult.AVAILABLE -> {
                            token = session.token() ?: return@withContext ManualSyncResult(
                                ManualSyncStatus.AUTH_REQUIRED,
                                orderIds.size
                            )
                            deltaResponse = ApiClient.api.delta(
                                "Bearer $token",
                                since
                            )
                        }
                    }
                }

                val deltaBody = deltaResponse.body()
                if (!deltaResponse.isSuccessful || deltaBody == null || !deltaBody.ok) {
                    partialFailure = true
                } else {
                    // The cursor is saved only after `applyDelta` returns. If applying throws, the
                    // old cursor stays in place for the next pass.
                    bootstrap.applyDelta(deltaBody)
                    session.saveSyncCursor(deltaBody.next_cursor)
                }

                try {
                    // Reconciliation failures are caught so that the pass still returns the number
                    // of orders processed.
                    recovery.reconcileAll("Bearer $token")
                } catch (_: Exception) {
                    partialFailure = true
                }

                ManualSyncResult(
                    if (partialFailure) {
                        ManualSyncStatus.PARTIAL_FAILURE
                    } else {
                        ManualSyncStatus.SUCCESS
                    },
                    orderIds.size
                )
            }
        } catch (_: Exception) {
            // Exceptions not handled above, such as I/O errors from the API calls, are reported as
            // OFFLINE when connectivity is gone and as PARTIAL_FAILURE otherwise.
            ManualSyncResult(
                if (isOnline()) {
                    ManualSyncStatus.PARTIAL_FAILURE
                } else {
                    ManualSyncStatus.OFFLINE
                }
            )
        } finally {
            // Releasing the lock here also covers early returns and caught exceptions, so the next
            // `syncAll` is not blocked.
            globalMutex.unlock()
        }
    }

    /**
     * Downloads every customer page, 100 per request with an empty search string, and collects
     * them in memory. The table is replaced only after all pages succeed, so a failure on any page
     * leaves the stored customers untouched. Returns the token in effect at the end, which may
     * have been refreshed during paging.
     */
    private suspend fun refreshAuthoritativeCustomers(initialToken: String): String {
        val customers = mutableListOf<CustomerDto>()
        var token = initialToken
        var page = 1
        do {
            var response =
                ApiClient.api.customers("Bearer $token", page, 100, "")
            // Each page gets at most one refresh and repeat. A refresh outcome other than
            // AVAILABLE throws, and the caller treats that as a partial failure.
            if (response.code() == 401) {
                when (authentication.ensureAccessToken(true, token)) {
                    AccessTokenResult.AVAILABLE -> {
                        token = session.token()
                            ?: throw IllegalStateException("Authentication required.")
                        response = ApiClient.api.customers(
                            "Bearer $token",
                            page,
                            100,
                            ""
                        )
                    }

                    AccessTokenResult.AUTH_REQUIRED -> {
                        throw IllegalStateException("Authentication required.")
                    }

                    AccessTokenResult.RETRY -> {
                        throw IllegalStateException("Unable to refresh authentication.")
                    }
                }
            }
            val body = response.body()
            // A second 401 after refreshing also ends up here, because that response is not
            // successful.
            if (!response.isSuccessful || body == null || !body.ok) {
                throw IllegalStateException("Customer synchronization failed.")
            }
            customers += body.customers
            // A `next_page` from the server is used when given; otherwise paging moves to the
            // following number. For example, page 2 with no `next_page` continues with 3 for as
            // long as `has_more` is true.
            page = body.next_page ?: (page + 1)
        } while (body.has_more)

        // All collected customers replace the stored set in one `replaceCustomers` call.
        database.syncDao().replaceCustomers(
            customers.map {
                CustomerEntity(
                    id = it.id,
                    name = it.name,
                    contact = it.contact,
                    email = it.email,
                    area = it.area,
                    address = it.address
                )
            }
        )
        return token
    }

    /**
     * Both capabilities must be present; a network that offers internet but is not validated
     * counts as offline.
     */
    private fun isOnline(): Boolean {
        val manager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val capabilities =
            manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private companion object {
        /**
         * Because the mutex lives in the companion object, every coordinator instance shares it,
         * which keeps full passes from overlapping.
         */
        private val globalMutex: Mutex = Mutex()
    }
}
