/*
 * Shows the product catalogue as a grid that grows in pages of 50 as the user scrolls, filtered by
 * a search text and a category picker. onCreate wires the grid, the scroll listener, the search
 * box and the picker, then loads the categories before the first page. Each query or category
 * change calls loadPage with a reset, which bumps a generation counter so that results from any
 * request still running are thrown away. The loading flag stops scroll events from starting a
 * second page while one is being fetched.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityProductCatalogueBinding
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductCatalogueActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProductCatalogueBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var repository: BootstrapRepository
    private lateinit var adapter: CatalogueProductAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Holds only the "All Categories" entry until loadCategories finishes, so a pick made before
     * then maps position 0 to a null category.
     */
    private var categories = listOf(CategoryChoice(null, "All Categories"))
    private var searchJob: Job? = null

    private var query = ""
    private var categoryId: Long? = null
    /**
     * Bumped by every reset; each request keeps the value it started with and drops its results if
     * the two no longer match.
     */
    private var generation = 0
    private var offset = 0
    private var total = 0
    private var hasMore = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductCatalogueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        sessionManager = SessionManager(this)
        repository = BootstrapRepository(OrderManagerDatabase.getInstance(this))
        // Chooses the number of columns from the screen width, for example 700dp gives 3 columns.
        val spanCount = when {
            resources.configuration.screenWidthDp >= 900 -> 4
            resources.configuration.screenWidthDp >= 600 -> 3
            else -> 2
        }
        adapter = CatalogueProductAdapter(sessionManager.currency()) { product ->
            startActivity(Intent(this, ProductDetailActivity::class.java).putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, product.id))
        }
        layoutManager = GridLayoutManager(this, spanCount)
        binding.productList.layoutManager = layoutManager
        binding.productList.adapter = adapter
        binding.productList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can load more, and only when no page is being fetched and
                // rows remain.
                if (dy <= 0 || loading || !hasMore) return
                val last = layoutManager.findLastVisibleItemPosition()
                // Fetches the next page once the last visible item is within 6 of the end: with 50
                // items loaded, position 44 triggers it.
                if (last >= adapter.itemCount - 6) loadPage(reset = false)
            }
        })
        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener {
            AuthenticatedMenu.show(this, binding.profileMenuButton)
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val next = s?.toString()?.trim().orEmpty()
                // Cancelling the pending job means only text left unchanged for 300 ms starts a
                // search. The text is trimmed and compared with the current query, so adding a
                // trailing space does not reload.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(300L)
                    if (next != query) {
                        query = next
                        loadPage(reset = true)
                    }
                }
            }
        })
        binding.categoryInput.setOnItemClickListener { _, _, position, _ ->
            val selected = categories.getOrNull(position) ?: return@setOnItemClickListener
            // Picking the category that is already selected does not reload the list.
            if (selected.id != categoryId) {
                categoryId = selected.id
                loadPage(reset = true)
            }
        }
        // Runs in sequence, so the picker is filled before the first page is requested.
        lifecycleScope.launch {
            loadCategories()
            loadPage(reset = true)
        }
    }

    private suspend fun loadCategories() {
        val rows = withContext(Dispatchers.IO) { repository.categories() }
        categories = listOf(CategoryChoice(null, "All Categories")) + rows.map { CategoryChoice(it.id, it.name) }
        binding.categoryInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, categories.map { it.name }))
        // Passing false keeps the dropdown from being filtered down to the matching entry.
        binding.categoryInput.setText("All Categories", false)
    }

    private fun loadPage(reset: Boolean) {
        // A reset is allowed even while loading, because the new generation makes the older
        // request's results stale.
        if (loading && !reset) return
        if (reset) {
            generation += 1
            offset = 0
            hasMore = true
            // Clears the old rows at once, so they never show next to results for the new query.
            adapter.clear()
        }
        if (!hasMore) return
        val requestGeneration = generation
        loading = true
        lifecycleScope.launch {
            try {
                val page = withContext(Dispatchers.IO) {
                    val count = repository.productCount(query, categoryId)
                    val rows = repository.productPage(query, categoryId, PAGE_SIZE, offset)
                    count to rows
                }
                // Results of a request superseded by a reset are dropped
                if (requestGeneration != generation) return@launch
                total = page.first
                val rows = page.second
                adapter.append(rows)
                offset += rows.size
                // With 120 matching products, pages of 50, 50 and 20 bring the offset to 120 and
                // stop further loads.
                hasMore = offset < total
                binding.productSummary.text = if (total == 1) "1 product" else "$total products"
                binding.emptyState.visibility = if (total == 0) android.view.View.VISIBLE else android.view.View.GONE
            } finally {
                // A stale request leaves the flag alone, because it now belongs to the newer
                // request. Being in finally, it also runs when the request fails or is cancelled.
                if (requestGeneration == generation) loading = false
            }
        }
    }

    /**
     * A null id means the list is not filtered by category.
     */
    private data class CategoryChoice(val id: Long?, val name: String)
    companion object { private const val PAGE_SIZE = 50 }
}
