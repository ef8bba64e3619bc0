/*
 * Shows a searchable, paged list of customers read from a local database, and refreshes that cache
 * from the server in the background. Each load reads a count and a page slice off the main thread
 * and appends or replaces the list. If a session token exists, it then fetches the same page from
 * the server, caches it, and re-reads every page loaded so far. A generation counter, bumped on
 * each reset, and the current query guard every result so that stale loads are dropped. Resets
 * happen on create, on resume, after a debounced search change and after a successful customer
 * creation.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityCustomersBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomersActivity : AppCompatActivity() {

    companion object {
        /**
         * One page size is used both for the local offset and for the server's page parameter, so
         * local page N and server page N cover the same rows.
         */
        private const val PAGE_SIZE = 50
    }

    private lateinit var binding: ActivityCustomersBinding
    private lateinit var repository: BootstrapRepository
    private lateinit var sessionManager: SessionManager
    private lateinit var adapter: CustomerAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Local row count for the current query, taken from the most recent read that was not
     * superseded.
     */
    private var total = 0
    private var nextPage = 1
    /**
     * Combines local rows still unread with serverHasMore, so scrolling keeps paging while the
     * server may still have more rows.
     */
    private var hasMore = true
    /**
     * Blocks overlapping appends but not resets. A reset starts a new load even while an older one
     * is running.
     */
    private var loadingLocal = false
    private var serverHasMore = false
    // Bumped on every reset so results of superseded loads are ignored.
    private var generation = 0
    private var query = ""
    private var searchJob: Job? = null

    private val createCustomerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A new customer may change the count and ordering, so the list restarts from page
                // 1.
                loadLocalPage(reset = true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        repository = BootstrapRepository(OrderManagerDatabase.getInstance(this))
        sessionManager = SessionManager(this)
        adapter = CustomerAdapter { customer ->
            startActivity(
                Intent(this, CustomerDetailsActivity::class.java)
                    .putExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, customer.id)
            )
        }
        layoutManager = LinearLayoutManager(this)

        binding.customerList.layoutManager = layoutManager
        binding.customerList.adapter = adapter
        binding.customerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging, and never while a load is running or
                // after paging has ended.
                if (dy <= 0 || loadingLocal || !hasMore) return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Prefetches within 10 rows of the end. For example, with 50 rows loaded, a last
                // visible position of 40 starts the next page.
                if (lastVisible >= adapter.itemCount - 10) {
                    loadLocalPage(reset = false)
                }
            }
        })

        binding.createCustomerButton.setOnClickListener {
            createCustomerLauncher.launch(Intent(this, CreateCustomerActivity::class.java))
        }
        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener {
            AuthenticatedMenu.show(this, binding.profileMenuButton)
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Trimming means that adding or removing surrounding spaces does not change the
                // query.
                val next = s?.toString()?.trim().orEmpty()
                // Cancelling the pending job restarts the 300 ms wait on each keystroke, so only a
                // pause in typing runs a search.
                searchJob?.cancel()
                // Debounce typing before running a new search.
                searchJob = lifecycleScope.launch {
                    delay(300)
                    if (next != query) {
                        query = next
                        loadLocalPage(reset = true)
                    }
                }
            }
        })

        loadLocalPage(reset = true)
    }

    override fun onResume() {
        super.onResume()
        updateCreateCustomerVisibility()
        // On first start, this reset follows the one in onCreate, so the earlier load's result is
        // dropped by the generation check.
        loadLocalPage(reset = true)
    }

    private fun updateCreateCustomerVisibility() {
        binding.createCustomerButton.visibility = if (sessionManager.canCreateCustomersAndroid()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun loadLocalPage(reset: Boolean) {
        if (loadingLocal && !reset) return
        // Appends stop once hasMore is false. Resets always proceed.
        if (!reset && !hasMore) return

        if (reset) {
            generation += 1
            nextPage = 1
            total = 0
            // With a token, more rows are assumed to exist on the server until a sync says
            // otherwise.
            serverHasMore = sessionManager.token().isNullOrBlank().not()
            hasMore = true
        }

        val currentGeneration = generation
        val requestQuery = query
        val page = nextPage
        // Page 3 gives an offset of 100.
        val offset = (page - 1) * PAGE_SIZE
        loadingLocal = true

        lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    repository.customerCount(requestQuery) to
                        repository.customerPage(requestQuery, PAGE_SIZE, offset)
                }

                // A newer reset or a changed query makes this result stale, so it is discarded.
                if (currentGeneration != generation || requestQuery != query) return@launch

                total = data.first
                if (page == 1) {
                    adapter.submitList(data.second)
                } else {
                    adapter.append(data.second)
                }

                nextPage = page + 1
                // For example, with offset 50, 50 rows read and total 120, 100 < 120, so hasMore
                // is true.
                hasMore = (offset + data.second.size < total) || serverHasMore
                renderLocalState()
                // The sync starts its own coroutine, so the finally block below runs without
                // waiting for the network.
                syncServerPage(page, requestQuery, currentGeneration)
            } finally {
                // Only the load of the current generation clears the flag. A newer reset's load
                // owns it otherwise.
                if (currentGeneration == generation) {
                    loadingLocal = false
                }
            }
        }
    }

    private fun syncServerPage(
        page: Int,
        search: String,
        currentGeneration: Int,
    ) {
        val token = sessionManager.token()
        if (token.isNullOrBlank()) {
            serverHasMore = false
            // Without a server, paging continues only while local rows remain.
            hasMore = adapter.itemCount < total
            return
        }

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.customers("Bearer $token", page, PAGE_SIZE, search)
                val body = response.body()
                if (!response.isSuccessful || body == null || !body.ok) {
                    if (currentGeneration == generation && search == query) {
                        serverHasMore = false
                        hasMore = adapter.itemCount < total
                    }
                    return@launch
                }

                // The cache is written before the staleness check, so a superseded response is
                // still stored locally.
                repository.cacheCustomers(body.customers)
                if (currentGeneration != generation || search != query) return@launch

                serverHasMore = body.has_more
                // Local rows may now include new or changed server data, so the whole loaded
                // window is re-read.
                refreshLoadedWindow(currentGeneration, search)
            } catch (error: Exception) {
                Log.d("OM_CUSTOMERS", "Background customer sync unavailable", error)
                if (currentGeneration == generation && search == query) {
                    serverHasMore = false
                    hasMore = adapter.itemCount < total
                }
            }
        }
    }

    // Reloads all pages loaded so far from the local cache after a server sync.
    private suspend fun refreshLoadedWindow(
        currentGeneration: Int,
        search: String,
    ) {
        // Covers every page loaded so far: nextPage 4 gives 150 rows. It never drops below one
        // page, even when nextPage is 1.
        val limit = maxOf(PAGE_SIZE, (nextPage - 1) * PAGE_SIZE)
        val data = withContext(Dispatchers.IO) {
            repository.customerCount(search) to repository.customerPage(search, limit, 0)
        }

        if (currentGeneration != generation || search != query) return

        total = data.first
        // Replaces the whole list, which keeps positions consistent with the refreshed cache.
        adapter.submitList(data.second)
        hasMore = adapter.itemCount < total || serverHasMore
        renderLocalState()
    }

    private fun renderLocalState() {
        val summary = when {
            // Wording switches between matching and assigned depending on whether a search is
            // active, with a singular form for one row.
            query.isNotBlank() && total == 1 -> "1 matching customer"
            query.isNotBlank() -> "$total matching customers"
            total == 1 -> "1 assigned customer"
            else -> "$total assigned customers"
        }

        binding.customerSummary.text = summary
        // A zero count hides the list and shows the empty state.
        val isEmpty = total == 0
        binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.customerList.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
