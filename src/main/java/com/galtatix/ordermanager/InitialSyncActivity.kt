/*
 * Drives the sync screen shown before the home screen, using one coroutine per attempt. A normal
 * run checks the saved token, calls bootstrap and refreshes the cached profile. It then either
 * applies one delta from the saved cursor or pulls a full paged snapshot of customers and then the
 * catalog. Both paths end by reconciling order history, showing local counts and opening
 * HomeActivity. A manual run skips all of that and hands the work to ManualSyncCoordinator. The
 * syncRunning flag is shared by every path: it blocks retries and back presses while an attempt is
 * running, and showFailure clears it.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.ManualSyncCoordinator
import com.galtatix.ordermanager.data.ManualSyncStatus
import com.galtatix.ordermanager.data.OrderRecoveryRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityInitialSyncBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InitialSyncActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInitialSyncBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var repository: BootstrapRepository
    private lateinit var database: OrderManagerDatabase
    /**
     * Set to true before each coroutine launches. Only showFailure and the manual path set it back
     * to false, so a successful run keeps it true until the activity finishes.
     */
    private var syncRunning = false
    /**
     * Read once from the intent extra. It chooses the coordinator path and decides whether the
     * back button works.
     */
    private var manualSync = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInitialSyncBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        sessionManager = SessionManager(this)
        database = OrderManagerDatabase.getInstance(this)
        repository = BootstrapRepository(database)
        manualSync = intent.getBooleanExtra(EXTRA_MANUAL_SYNC, false)
        binding.syncBusiness.text = sessionManager.businessName()
        // Retry reuses the same entry point, and the syncRunning guard in performSync ignores taps
        // while an attempt is running.
        binding.retryButton.setOnClickListener { performSync() }
        performSync()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A first-run sync can never be left with back. A manual sync can be left only while idle,
        // for example after a failure.
        if (!manualSync || syncRunning) return
        super.onBackPressed()
    }

    private fun performSync() {
        if (syncRunning) return
        // The manual path does its own authorization, so the token check and bootstrap call below
        // never run for it.
        if (manualSync) { performManualSync(); return }
        val token = sessionManager.token()
        // Failing here happens before syncRunning is set, so the retry button that showFailure
        // shows works right away.
        if (token.isNullOrBlank()) {
            showFailure("Your session is no longer available. Please sign in again.")
            return
        }

        // This is set synchronously, before the coroutine starts, so a second tap in the same
        // frame is already rejected.
        syncRunning = true
        resetStageUi()
        binding.retryButton.visibility = View.GONE
        binding.syncStatus.text = "Preparing your offline sales data..."

        lifecycleScope.launch {
            try {
                val authorization = "Bearer $token"
                val bootstrapResponse = ApiClient.api.bootstrap(authorization)
                val bootstrap = bootstrapResponse.body()
                if (!bootstrapResponse.isSuccessful || bootstrap == null || !bootstrap.ok) {
                    // A 401 always gets the sign-in message, even if the body carries an error.
                    // Otherwise the server's error is used, or a generic text when there is no
                    // body.
                    val message = if (bootstrapResponse.code() == 401) "Your session has expired. Please sign in again." else (bootstrap?.error ?: "Unable to start synchronization.")
                    showFailure(message)
                    return@launch
                }
                binding.syncBusiness.text = bootstrap.business?.name ?: sessionManager.businessName()
                // The cached profile and the customer-creation permission are written only when
                // the response has both a sales rep and a business. If either is missing, the old
                // cached values stay.
                bootstrap.sales_rep?.let { rep ->
                    bootstrap.business?.let { business ->
                        sessionManager.updateProfileCache(
                            salesRepName = rep.name,
                            salesRepEmail = rep.email,
                            businessName = business.name,
                            businessEmail = business.email
                        )
                        sessionManager.saveCanCreateCustomersAndroid(business.can_create_customers_android)
                    }
                }

                // Differential path, used whenever a snapshot cursor has been saved.
                if (sessionManager.hasSyncCursor()) {
                    // performDeltaSync reports failure by throwing, which the catch below turns
                    // into a retryable failure message.
                    performDeltaSync(authorization, sessionManager.syncCursor())
                    return@launch
                }

                startCustomers()
                // This runs once before the first customer page is cached, so every page after it
                // adds to the same snapshot.
                withContext(Dispatchers.IO) { repository.beginPagedSnapshot() }
                var importedCustomers = 0
                var nextCustomerPage = 1
                var hasMoreCustomers = true
                var expectedCustomers = 0
                // The loop follows next_page, or the current page plus one when that is null,
                // until has_more is false. For example, 230 customers with PAGE_SIZE 100 take
                // pages 1, 2 and 3 and end with "230 of 230 synced".
                while (hasMoreCustomers) {
                    val page = ApiClient.api.customers(authorization, nextCustomerPage, PAGE_SIZE, "")
                    val payload = page.body()
                    if (!page.isSuccessful || payload == null || !payload.ok) {
                        // A failed page ends the whole attempt. The message thrown here becomes
                        // the status text in the catch.
                        throw IllegalStateException(payload?.error ?: "Customer synchronization failed.")
                    }
                    // Each page overwrites the total, so the progress text uses the server's
                    // latest figure.
                    expectedCustomers = payload.total
                    withContext(Dispatchers.IO) { repository.cacheCustomers(payload.customers) }
                    importedCustomers += payload.customers.size
                    binding.customerSyncText.text = "$importedCustomers of $expectedCustomers synced"
                    hasMoreCustomers = payload.has_more
                    nextCustomerPage = payload.next_page ?: (nextCustomerPage + 1)
                }
                finishCustomers(importedCustomers)

                startCategories()
                var importedProducts = 0
                var categoriesSettled = false
                var nextCatalogPage = 1
                var hasMoreCatalog = true
                var reportedProducts = 0
                var reportedCategories = 0
                // Categories arrive inside the catalog pages. After the first successful page, the
                // category stage is marked done with the server's category_count, and the product
                // stage starts.
                while (hasMoreCatalog) {
                    val page = ApiClient.api.catalog(authorization, nextCatalogPage, PAGE_SIZE, "", null)
                    val catalog = page.body()
                    if (!page.isSuccessful || catalog == null || !catalog.ok) {
                        throw IllegalStateException(catalog?.error ?: "Catalog synchronization failed.")
                    }
                    withContext(Dispatchers.IO) { repository.cacheCatalog(catalog.categories, catalog.products) }
                    reportedCategories = catalog.category_count
                    if (!categoriesSettled) {
                        finishCategories(reportedCategories)
                        startProducts()
                        categoriesSettled = true
                    }
                    reportedProducts = catalog.product_count
                    importedProducts += catalog.products.size
                    binding.productSyncText.text = "$importedProducts of $reportedProducts synced"
                    hasMoreCatalog = catalog.has_more
                    nextCatalogPage = catalog.next_page ?: (nextCatalogPage + 1)
                }
                if (!categoriesSettled) { finishCategories(reportedCategories); startProducts() }
                finishProducts(importedProducts)

                binding.syncStatus.text = "Recovering order history..."
                // Order history is reconciled only after customers and the catalog are cached,
                // using pages of ORDER_PAGE_SIZE.
                withContext(Dispatchers.IO) { OrderRecoveryRepository(database, sessionManager).reconcileAll(authorization, ORDER_PAGE_SIZE) }

                val counts = withContext(Dispatchers.IO) { repository.localCounts() }
                // The cursor is saved only after every stage has succeeded. A failure at any
                // earlier step leaves no cursor, so the next attempt repeats the full snapshot
                // instead of taking the delta path.
                sessionManager.saveSyncCursor(bootstrap.snapshot_cursor)
                binding.syncStatus.text = "Sync complete"
                binding.syncCounts.visibility = View.VISIBLE
                binding.syncCounts.text = "${counts.first} customers  •  ${counts.second} categories  •  ${counts.third} products"
                // This pause keeps the final counts on screen for a moment before navigating away.
                delay(700)
                // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a fresh task, so back
                // cannot return to this screen.
                startActivity(Intent(this@InitialSyncActivity, HomeActivity::class.java).apply { if (!manualSync) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
                finish()
            } catch (error: Exception) {
                // Any exception from a network call, a thrown page failure or the delta path ends
                // up here with retry shown.
                showFailure(error.message ?: "Unable to synchronize Order Manager. Check the connection and retry.")
            }
        }
    }

    private fun performManualSync() {
        syncRunning = true
        resetStageUi()
        binding.retryButton.visibility = View.GONE
        binding.syncStatus.text = "Syncing..."
        lifecycleScope.launch {
            // syncAll is suspended until the coordinator returns one status, and each status maps
            // to exactly one outcome below.
            val result = ManualSyncCoordinator(this@InitialSyncActivity).syncAll()
            // This is cleared before the result is handled, so back and retry work during the
            // success pause and after any failure.
            syncRunning = false
            when (result.status) {
                // A successful or not-eligible result finishes back to the calling screen without
                // starting HomeActivity.
                ManualSyncStatus.SUCCESS, ManualSyncStatus.NOT_ELIGIBLE -> {
                    binding.syncStatus.text = "Sync complete"
                    delay(700)
                    finish()
                }
                ManualSyncStatus.OFFLINE -> showFailure("No internet connection. Your offline data is safe.")
                ManualSyncStatus.AUTH_REQUIRED -> showFailure("Online sign-in required to synchronize.")
                ManualSyncStatus.PARTIAL_FAILURE -> showFailure("Some data could not be synchronized. Your offline data is safe.")
                ManualSyncStatus.ALREADY_RUNNING -> showFailure("Synchronization is already in progress.")
            }
        }
    }

        /**
         * This runs inside performSync's coroutine, so it shares that coroutine's catch. All three
         * spinners start together because one delta request covers every stage.
         */
        private suspend fun performDeltaSync(authorization: String, cursor: Long) {
        binding.syncStatus.text = "Checking for updates..."
        binding.customerSpinner.visibility = View.VISIBLE
        binding.categorySpinner.visibility = View.VISIBLE
        binding.productSpinner.visibility = View.VISIBLE
        binding.customerSyncText.text = "Checking..."
        binding.categorySyncText.text = "Checking..."
        binding.productSyncText.text = "Checking..."

        val deltaResponse = ApiClient.api.delta(authorization, cursor)
        val delta = deltaResponse.body()
        if (!deltaResponse.isSuccessful || delta == null || !delta.ok) {
            if (deltaResponse.code() == 401) throw IllegalStateException("Your session has expired. Please sign in again.")
            throw IllegalStateException(delta?.error ?: "Unable to synchronize changes.")
        }

        // The delta is applied before orders are reconciled, inside the same IO block. If either
        // step throws, the cursor below is not advanced.
        withContext(Dispatchers.IO) {
            repository.applyDelta(delta)
            OrderRecoveryRepository(database, sessionManager).reconcileAll(authorization, ORDER_PAGE_SIZE)
        }
        // The cursor moves forward only after the delta and the order reconcile both succeed.
        // After a failure, the same cursor is sent again on retry.
        sessionManager.saveSyncCursor(delta.next_cursor)

        // A stage's count is its upserts plus its removals. For example, 3 customer upserts and 1
        // removal show "4 customers synced".
        val customerChanges = delta.customer_upserts.size + delta.customer_removals.size
        val categoryChanges = delta.category_upserts.size + delta.category_removals.size
        val productChanges = delta.product_upserts.size + delta.product_removals.size
        finishCustomers(customerChanges)
        finishCategories(categoryChanges)
        finishProducts(productChanges)

        val counts = withContext(Dispatchers.IO) { repository.localCounts() }
        binding.syncStatus.text = if (delta.has_changes) "Updates synchronized" else "Everything is up to date"
        binding.syncCounts.visibility = View.VISIBLE
        binding.syncCounts.text = "${counts.first} customers  •  ${counts.second} categories  •  ${counts.third} products"
        // The delta path pauses for a shorter time than the full snapshot's 700 ms.
        delay(if (manualSync) 450 else 250)
        startActivity(Intent(this, HomeActivity::class.java).apply { if (!manualSync) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
        finish()
    }

    /**
     * This runs at the start of each attempt, so a retry clears any checkmarks and text left from
     * the previous attempt. Spinners become INVISIBLE, which keeps their space, while checkmarks
     * become GONE.
     */
    private fun resetStageUi() {
        binding.customerSpinner.visibility = View.INVISIBLE
        binding.categorySpinner.visibility = View.INVISIBLE
        binding.productSpinner.visibility = View.INVISIBLE
        binding.customerDone.visibility = View.GONE
        binding.categoryDone.visibility = View.GONE
        binding.productDone.visibility = View.GONE
        binding.customerSyncText.text = "Waiting"
        binding.categorySyncText.text = "Waiting"
        binding.productSyncText.text = "Waiting"
        binding.syncCounts.visibility = View.GONE
    }

    private fun startCustomers() {
        binding.syncStatus.text = "Synchronizing sales data..."
        binding.customerSpinner.visibility = View.VISIBLE
        binding.customerSyncText.text = "Starting..."
    }

    private fun finishCustomers(count: Int) {
        binding.customerSpinner.visibility = View.INVISIBLE
        binding.customerDone.visibility = View.VISIBLE
        // Exactly 1 gets the singular label. Every other count, including 0, gets the plural.
        binding.customerSyncText.text = if (count == 1) "1 customer synced" else "$count customers synced"
    }

    private fun startCategories() {
        binding.categorySpinner.visibility = View.VISIBLE
        binding.categorySyncText.text = "Syncing..."
    }

    private fun finishCategories(count: Int) {
        binding.categorySpinner.visibility = View.INVISIBLE
        binding.categoryDone.visibility = View.VISIBLE
        binding.categorySyncText.text = if (count == 1) "1 category synced" else "$count categories synced"
    }

    private fun startProducts() {
        binding.productSpinner.visibility = View.VISIBLE
        binding.productSyncText.text = "Starting..."
    }

    private fun finishProducts(count: Int) {
        binding.productSpinner.visibility = View.INVISIBLE
        binding.productDone.visibility = View.VISIBLE
        binding.productSyncText.text = if (count == 1) "1 product synced" else "$count products synced"
    }

    /**
     * Checkmarks from stages that already finished stay visible, so the user can see how far the
     * attempt got before it failed.
     */
    private fun showFailure(message: String) {
        syncRunning = false
        binding.customerSpinner.visibility = View.INVISIBLE
        binding.categorySpinner.visibility = View.INVISIBLE
        binding.productSpinner.visibility = View.INVISIBLE
        binding.syncStatus.text = message
        binding.retryButton.visibility = View.VISIBLE
    }

    /**
     * The extra key is public so callers can ask for a manual sync. PAGE_SIZE is used for both
     * customer and catalog pages, and ORDER_PAGE_SIZE is passed to reconcileAll.
     */
    companion object { const val EXTRA_MANUAL_SYNC = "manual_sync"; private const val PAGE_SIZE = 100; private const val ORDER_PAGE_SIZE = 50 }
}
