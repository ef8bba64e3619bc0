/*
 * Shows one product's details from the local database through BootstrapRepository, and closes
 * itself when the id extra is missing or no product matches. onCreate fills the text fields and
 * computes a per-unit commission from string price and percentage. It also builds an ordered image
 * list from the primary image plus a JSON array. The hero image and the optional horizontal
 * gallery share the images field, which openFullscreen hands to the full-screen viewer along with
 * the chosen index.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityProductDetailBinding
import com.galtatix.ordermanager.session.SessionManager
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class ProductDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProductDetailBinding
    private lateinit var repository: BootstrapRepository
    private lateinit var sessionManager: SessionManager
    /**
     * Filled only once loading finishes and empty until then, so a hero tap before load opens
     * nothing.
     */
    private var images: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        repository = BootstrapRepository(OrderManagerDatabase.getInstance(this))
        sessionManager = SessionManager(this)

        // The -1 default marks a missing extra; any id at or below zero ends the activity.
        val productId = intent.getLongExtra(EXTRA_PRODUCT_ID, -1L)
        if (productId <= 0L) {
            finish()
            return
        }

        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }

        lifecycleScope.launch {
            // Both queries run on the IO dispatcher and return as a pair, so the view updates
            // below happen back on the main thread.
            val (product, categories) = withContext(Dispatchers.IO) {
                repository.product(productId) to repository.categories()
            }
            if (product == null) {
                finish()
                return@launch
            }
            val categoryName = categories.firstOrNull { it.id == product.categoryId }?.name ?: "Uncategorized"
            images = parseImages(product.imagesJson, product.image)

            binding.productName.text = product.name
            binding.productSku.text = product.sku.takeIf { it.isNotBlank() }?.let { "SKU: $it" } ?: "SKU: —"
            binding.productCategory.text = categoryName
            binding.productStock.text = "Stock: ${product.stock}"

            // Price and commission parse to zero when their strings are not valid numbers, instead
            // of failing.
            val unitPrice = product.unitPrice.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val commissionPct = product.commission.toBigDecimalOrNull() ?: BigDecimal.ZERO
            // Example: price 19.99 and commission 12.5 give 249.875, divided by 100 gives 2.49875,
            // rounded half up to 2.50.
            val commissionAmount = unitPrice.multiply(commissionPct).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP)
            binding.productPrice.text = money(sessionManager.currency(), unitPrice)
            binding.productCommission.text = buildString {
                append("Commission ")
                append(commissionPct.setScale(2, RoundingMode.HALF_UP))
                append("%")
                // The per-unit amount is appended only when the percentage is positive.
                if (commissionPct > BigDecimal.ZERO) append(" • ").append(money(sessionManager.currency(), commissionAmount)).append("/unit")
            }

            binding.heroImage.load(images.firstOrNull()) {
                crossfade(true)
                placeholder(R.drawable.ic_product_placeholder)
                error(R.drawable.ic_product_placeholder)
            }
            // Until a thumbnail is tapped, the hero opens the viewer at the first image.
            binding.heroImage.setOnClickListener { if (images.isNotEmpty()) openFullscreen(0) }

            // The gallery is shown only for two or more images; with one or none it stays hidden.
            if (images.size > 1) {
                binding.galleryList.visibility = View.VISIBLE
                binding.galleryList.layoutManager = LinearLayoutManager(this@ProductDetailActivity, RecyclerView.HORIZONTAL, false)
                binding.galleryList.adapter = ProductGalleryAdapter(images) { index ->
                    binding.heroImage.load(images[index]) {
                        crossfade(true)
                        placeholder(R.drawable.ic_product_placeholder)
                        error(R.drawable.ic_product_placeholder)
                    }
                    // Rebinding the click keeps the full-screen viewer in step with the image now
                    // shown in the hero.
                    binding.heroImage.setOnClickListener { openFullscreen(index) }
                }
            } else {
                binding.galleryList.visibility = View.GONE
            }
        }
    }

    private fun openFullscreen(index: Int) {
        startActivity(
            Intent(this, ProductImageViewerActivity::class.java)
                .putStringArrayListExtra(ProductImageViewerActivity.EXTRA_IMAGES, ArrayList(images))
                .putExtra(ProductImageViewerActivity.EXTRA_INDEX, index)
        )
    }

    /**
     * The primary image comes first, then JSON entries in order, each trimmed and kept only if
     * non-blank. distinct() drops repeats, such as a JSON entry equal to the primary. Malformed
     * JSON is swallowed by runCatching, keeping whatever was added before the failure.
     */
    private fun parseImages(jsonArray: String, primary: String): List<String> =
        buildList {
            if (primary.isNotBlank()) add(primary)
            if (jsonArray.isNotBlank()) {
                runCatching {
                    val array = JSONArray(jsonArray)
                    for (index in 0 until array.length()) {
                        array.optString(index).trim().takeIf { it.isNotBlank() }?.let(::add)
                    }
                }
            }
        }.distinct()

    /**
     * Rounds half up to two places and prefixes the currency with a space when one is set, e.g.
     * "USD 2.50".
     */
    private fun money(currency: String, value: BigDecimal): String {
        val rounded = value.setScale(2, RoundingMode.HALF_UP).toPlainString()
        return if (currency.isNotBlank()) "$currency $rounded" else rounded
    }

    companion object {
        /**
         * Key under which callers pass the product id as a Long.
         */
        const val EXTRA_PRODUCT_ID = "product_id"
    }
}
