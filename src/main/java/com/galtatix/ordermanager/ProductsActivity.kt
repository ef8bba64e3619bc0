/*
 * Lets the user build an order for one customer by setting quantities on a paged, searchable,
 * category-filtered product list, and keeps that cart as a draft. onCreate checks the customer id
 * and loads the customer. It then restores a draft, loads categories and fetches the first page,
 * in that order. loadLocalPage reads pages off the main thread and restartVisibleProductObserver
 * keeps the shown rows live. A generation counter, together with the query and category, lets both
 * discard results from an older search or filter. The quantities map is shared with
 * ProductAdapter, and every change ends in updateCart, which recomputes the counts and the total.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.databinding.ActivityProductsBinding
import com.galtatix.ordermanager.session.SessionManager
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class ProductsActivity : AppCompatActivity() {
    internal lateinit var binding: ActivityProductsBinding
    internal lateinit var repository: BootstrapRepository
    internal lateinit var draftRepository: DraftRepository
    internal lateinit var sessionManager: SessionManager
    internal lateinit var adapter: ProductAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Product id to chosen quantity. The same map instance is handed to ProductAdapter, so edits
     * there and replacements in restoreDraft are seen by both. Zero entries may remain and are
     * filtered out when saving or reviewing.
     */
    internal val quantities = linkedMapOf<Long, Int>()
    /**
     * Every product received from a page or the observer, keyed by id. Nothing here clears it, so
     * it also serves as the fallback price source in updateCart.
     */
    internal val loadedProducts = linkedMapOf<Long, ProductEntity>()
    /**
     * Product details captured with putIfAbsent the first time a product has a positive quantity,
     * so a cart line keeps that first price even if product data later changes. restoreDraft
     * replaces these with the draft's values.
     */
    internal val cartSnapshots = linkedMapOf<Long, CartSnapshot>()

    /**
     * A null id means no category filter.
     */
    private var categoryOptions: List<CategoryOption> = listOf(CategoryOption(null, "All Categories"))
    private var selectedCategoryId: Long? = null

    internal var customerId = -1L
    internal var customerName = ""
    internal var customerArea = ""
    internal var draftId = -1L

    private var searchJob: Job? = null
    private var productObserverJob: Job? = null
    /**
     * Stops scrolling from starting overlapping page loads; reset loads ignore it.
     */
    private var loadingLocal = false
    /**
     * Incremented on every reset. Loads and observers record the value they started under and drop
     * their output once it has moved on.
     */
    private var generation = 0
    private var nextPage = 1
    internal var total = 0
    internal var serverHasMore = false
    /**
     * True while more rows may come, either locally or from the server.
     */
    internal var hasMore = true
    internal var query = ""

    /**
     * Prices and commission are kept as strings; updateCart parses unitPrice with
     * toBigDecimalOrNull.
     */
    data class CartSnapshot(
        val productName: String,
        val sku: String,
        val unitPrice: String,
        val commission: String
    )

    private data class CategoryOption(
        val id: Long?,
        val label: String
    ) {
        // Shown as-is by the category dropdown
        override fun toString(): String = label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        val database = OrderManagerDatabase.getInstance(this)
        repository = BootstrapRepository(database)
        draftRepository = DraftRepository(database)
        sessionManager = SessionManager(this)
        customerId = intent.getLongExtra(EXTRA_CUSTOMER_ID, -1L)
        draftId = intent.getLongExtra(EXTRA_DRAFT_ID, -1L)

        // Returns before the adapter is created, so nothing else in onCreate runs for an invalid
        // id.
        if (customerId <= 0L) {
            finish()
            return
        }
        val currency = sessionManager.currency()
        adapter = ProductAdapter(
            currency = currency,
            quantities = quantities,
            onCartChanged = { updateCart() }
        )
        layoutManager = LinearLayoutManager(this)
        binding.productList.layoutManager = layoutManager
        binding.productList.adapter = adapter
        binding.productList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging, and never while a load is running or
                // nothing remains.
                if (dy <= 0 || loadingLocal || !hasMore) return
                // Load the next page once the list is within 10 rows of its end
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // With 50 rows loaded, seeing row 40 or later (50 - 10) requests the next page.
                if (lastVisible >= adapter.itemCount - 10) loadLocalPage(false)
            }
        })
        binding.backButton.setOnClickListener { saveDraftAndFinish() }
        binding.profileMenuButton.setOnClickListener {
            AuthenticatedMenu.show(this, binding.profileMenuButton)
        }
        binding.reviewButton.setOnClickListener { persistAndReview() }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString()?.trim().orEmpty()
                // Each keystroke cancels the previous job, so if the earlier one is still waiting
                // only the latest text reaches applyQueryAfterDelay.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch { applyQueryAfterDelay(value) }
            }
        })
        binding.categoryInput.setOnItemClickListener { _, _, position, _ ->
            val option = categoryOptions.getOrNull(position) ?: return@setOnItemClickListener
            // Picking the already selected category does not reset the list.
            if (option.id == selectedCategoryId) return@setOnItemClickListener
            selectedCategoryId = option.id
            loadLocalPage(true)
        }
        lifecycleScope.launch {
            val customer = withContext(Dispatchers.IO) { loadCustomer() }
            if (customer == null) {
                finish()
                return@launch
            }
            customerName = customer.name
            customerArea = customer.area
            binding.customerName.text = customerName
            // Without a draft id, an existing draft found by loadExistingDraft is adopted. A given
            // id that fails restoreDraft's checks is cleared, so a later save does not reuse it.
            if (draftId <= 0L) {
                withContext(Dispatchers.IO) { loadExistingDraft() }?.let { draft ->
                    draftId = draft.draft.id
                    restoreDraft(draftId)
                }
            } else if (!restoreDraft(draftId)) {
                draftId = -1L
            }
            // The draft is restored before the first page loads, so the cart totals already
            // include its quantities.
            loadCategoriesFromRoom()
            loadLocalPage(reset = true)
        }
    }

    /**
     * Switches to another draft only if it restores successfully; otherwise the current cart and
     * draftId stay as they are.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val targetDraftId = intent.getLongExtra(EXTRA_DRAFT_ID, -1L)
        if (targetDraftId <= 0L) return
        lifecycleScope.launch {
            if (restoreDraft(targetDraftId)) {
                draftId = targetDraftId
                // Quantities changed in place, so the adapter has no new list to diff and is
                // refreshed completely.
                adapter.notifyDataSetChanged()
                updateCart()
            }
        }
    }

    /**
     * Returns false and leaves the cart untouched when the draft is missing or belongs to another
     * customer or username. Otherwise it replaces all quantities and snapshots with the draft's
     * items.
     */
    private suspend fun restoreDraft(id: Long): Boolean {
        val draft = withContext(Dispatchers.IO) { draftRepository.load(id) } ?: return false
        if (draft.draft.customerId != customerId) return false
        if (draft.draft.ownerUsername != sessionManager.username()) return false
        quantities.clear()
        cartSnapshots.clear()
        draft.items.forEach { item ->
            quantities[item.productId] = item.quantity
            cartSnapshots[item.productId] = CartSnapshot(
                item.productName,
                item.sku,
                item.unitPrice,
                item.commissionPercent
            )
        }
        updateCart()
        return true
    }

    private fun saveDraftAndFinish() {
        // An empty cart closes the screen without saving.
        val cart = quantities.filterValues { it > 0 }
        if (cart.isEmpty()) {
            finish()
            return
        }
        // Disabled so repeated taps cannot start a second save.
        binding.backButton.isEnabled = false
        lifecycleScope.launch { saveDraftAndFinish(cart) }
    }

    @Deprecated("Use saveDraftAndFinish for persistent cart handling")
    override fun onBackPressed() {
        saveDraftAndFinish()
    }

    private fun persistAndReview() {
        val cart = quantities.filterValues { it > 0 }
        // The review button is also disabled by updateCart whenever no line has a positive
        // quantity.
        if (cart.isEmpty()) return
        binding.reviewButton.isEnabled = false
        lifecycleScope.launch { persistAndReview(cart) }
    }

    internal suspend fun loadCategoriesFromRoom() {
        val categories = withContext(Dispatchers.IO) { repository.categories() }
        categoryOptions = listOf(CategoryOption(null, "All Categories")) +
            categories.map { CategoryOption(it.id, it.name) }
        // A selected category that no longer exists falls back to All Categories.
        if (selectedCategoryId != null && categoryOptions.none { it.id == selectedCategoryId }) {
            selectedCategoryId = null
        }
        binding.categoryInput.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line,
                categoryOptions
            )
        )
        val selected = categoryOptions.firstOrNull { it.id == selectedCategoryId }
            ?: categoryOptions.first()
        // Passing false sets the text without filtering the dropdown.
        binding.categoryInput.setText(selected.label, false)
    }

    /**
     * Pages are 1-based; page 3 reads from offset 100 with PAGE_SIZE 50.
     */
    internal fun loadLocalPage(reset: Boolean) {
        // A reset may start while another load is in flight; the older load's result is then
        // rejected by isCurrent.
        if (loadingLocal && !reset) return
        if (!reset && !hasMore) return
        if (reset) {
            generation += 1
            nextPage = 1
            total = 0
            // More server rows are assumed whenever a token exists, until the server sync says
            // otherwise.
            serverHasMore = !sessionManager.token().isNullOrBlank()
            hasMore = true
            updateCart()
        }
        val requestGeneration = generation
        val requestQuery = query
        val requestCategoryId = selectedCategoryId
        val page = nextPage
        val offset = (page - 1) * PAGE_SIZE
        loadingLocal = true
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchLocalPage(requestQuery, requestCategoryId, offset)
                }
                // Results of an older search or filter are dropped
                if (!isCurrent(requestGeneration, requestQuery, requestCategoryId)) return@launch

                total = result.first
                result.second.forEach { loadedProducts[it.id] = it }
                // The first page replaces the list; later pages are appended.
                if (page == 1) adapter.submitList(result.second) else adapter.append(result.second)
                nextPage = page + 1
                // With total 120, offset 100 and 20 rows, 120 < 120 is false, so only
                // serverHasMore can keep paging on.
                hasMore = offset + result.second.size < total || serverHasMore
                renderSummary()
                restartVisibleProductObserver()
                updateCart()
                syncServerPage(page, requestQuery, requestCategoryId, requestGeneration)
            } finally {
                // Only the current generation's load clears the flag, so a stale load cannot
                // unblock a newer one still running.
                if (requestGeneration == generation) loadingLocal = false
            }
        }
    }

    private fun syncServerPage(
        page: Int,
        search: String,
        categoryId: Long?,
        requestGeneration: Int
    ) {
        val token = sessionManager.token()
        // Without a token no sync is attempted, and paging continues only while fewer rows are
        // shown than the local total.
        if (token.isNullOrBlank()) {
            serverHasMore = false
            hasMore = adapter.itemCount < total
            return
        }
        lifecycleScope.launch { syncServerPage(token, page, search, categoryId, requestGeneration) }
    }

    /**
     * A result applies only if no reset happened and the query and category are unchanged since
     * the request.
     */
    internal fun isCurrent(requestGeneration: Int, search: String, categoryId: Long?): Boolean =
        requestGeneration == generation &&
            search == query &&
            categoryId == selectedCategoryId

    internal fun renderSummary() {
        binding.productSummary.text = when {
            // Unfiltered lists say "available" and filtered ones say "matching", with the singular
            // form at exactly 1.
            query.isBlank() && selectedCategoryId == null -> if (total == 1) {
                "1 available product"
            } else {
                "$total available products"
            }
            total == 1 -> "1 matching product"
            else -> "$total matching products"
        }
    }

    private fun restartVisibleProductObserver() {
        productObserverJob?.cancel()
        val requestGeneration = generation
        val requestQuery = query
        val requestCategoryId = selectedCategoryId
        // The window spans every page loaded so far, at least one page; with nextPage 4 it is 150
        // rows.
        val limit = max(PAGE_SIZE, (nextPage - 1) * PAGE_SIZE)
        productObserverJob = lifecycleScope.launch {
            OrderManagerDatabase.getInstance(this@ProductsActivity)
                .syncDao()
                .observeProductWindow(requestQuery, requestCategoryId, limit)
                .collectLatest { products ->
                    if (!isCurrent(requestGeneration, requestQuery, requestCategoryId)) return@collectLatest
                    products.forEach { loadedProducts[it.id] = it }
                    // Each emission replaces the adapter's whole list with the current window.
                    adapter.submitList(products)
                    updateCart()
                }
        }
    }

    /**
     * First snapshots any loaded product with a positive quantity, then derives the totals. items
     * counts distinct products above zero, while quantity sums every value.
     */
    internal fun updateCart() {
        quantities.forEach { (productId, quantity) ->
            if (quantity > 0) {
                loadedProducts[productId]?.let {
                    cartSnapshots.putIfAbsent(
                        productId,
                        CartSnapshot(it.name, it.sku, it.unitPrice, it.commission)
                    )
                }
            }
        }

        val items = quantities.values.count { it > 0 }
        val quantity = quantities.values.sum()
        val total = quantities.entries.fold(BigDecimal.ZERO) { sum, entry ->
            val snapshot = cartSnapshots[entry.key]
            // The price comes from the snapshot, then from the loaded product, and otherwise zero.
            // Two of "12.50" plus one of "3" show as the currency followed by 28.00.
            val price = snapshot?.unitPrice?.toBigDecimalOrNull()
                ?: loadedProducts[entry.key]?.unitPrice?.toBigDecimalOrNull()
                ?: BigDecimal.ZERO
            sum.add(price.multiply(BigDecimal(entry.value)))
        }
        binding.cartCount.text = when {
            items == 0 -> "0 items"
            quantity == 1 -> "1 item"
            else -> "$quantity items"
        }
        binding.cartTotal.text = "${sessionManager.currency()} ${total.setScale(2, RoundingMode.HALF_UP)}"
        binding.reviewButton.isEnabled = items > 0
    }

    companion object {
        const val EXTRA_CUSTOMER_ID = "customer_id"
        const val EXTRA_DRAFT_ID = "draft_id"
        /**
         * Used both for page offsets and for the observer's row limit.
         */
        internal const val PAGE_SIZE = 50
    }
}
