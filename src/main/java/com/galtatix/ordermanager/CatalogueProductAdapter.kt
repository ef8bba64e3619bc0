/*
 * Lists products in a RecyclerView that grows batch by batch: callers clear it, then append pages.
 * Append drops any product whose id is already shown or repeated within the batch, and notifies
 * only the newly inserted range. Each row shows the name, SKU, price in the adapter's currency,
 * commission percent and a Coil-loaded image. Tapping a row hands its product to the supplied
 * callback.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.databinding.ItemCatalogueProductBinding
import java.math.BigDecimal
import java.math.RoundingMode

class CatalogueProductAdapter(
    private val currency: String,
    private val onProductClick: (ProductEntity) -> Unit
) : RecyclerView.Adapter<CatalogueProductAdapter.ViewHolder>() {

    private val rows: MutableList<ProductEntity> = mutableListOf()

    /**
     * Reports removal of exactly the old count, and sends nothing when the list was already empty.
     */
    fun clear() {
        val previous = rows.size
        rows.clear()
        if (previous > 0) notifyItemRangeRemoved(0, previous)
    }

    fun append(items: List<ProductEntity>) {
        if (items.isEmpty()) return
        // Set.add returns false for an id already present, so the filter also removes repeats
        // inside the same batch. With shown ids {1,2} and a batch [2,3,3], only [3] is kept.
        val existingIds = rows.mapTo(mutableSetOf()) { it.id }
        val freshItems = items.filter { existingIds.add(it.id) }
        if (freshItems.isEmpty()) return

        // The start is captured before addAll, so the inserted range begins at the old end.
        val start = rows.size
        rows.addAll(freshItems)
        notifyItemRangeInserted(start, freshItems.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCatalogueProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Rounds half up to two decimals with no exponent form, so 12.345 becomes "12.35", or "USD
     * 12.35" when a currency is set.
     */
    private fun money(currency: String, value: BigDecimal): String {
        val plain = value.setScale(2, RoundingMode.HALF_UP).toPlainString()
        return if (currency.isBlank()) plain else "$currency $plain"
    }

    inner class ViewHolder(private val binding: ItemCatalogueProductBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(product: ProductEntity) {
            binding.productName.text = product.name
            binding.productSku.text = product.sku.takeIf { it.isNotBlank() }?.let { "SKU: $it" } ?: "SKU: —"
            // Price or commission text that does not parse is shown as 0.00.
            binding.productPrice.text = money(currency, product.unitPrice.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            val commission = product.commission.toBigDecimalOrNull() ?: BigDecimal.ZERO
            binding.productCommission.text = "Commission ${commission.setScale(2, RoundingMode.HALF_UP)}%"
            // A blank image becomes null, so no request is made for an empty address and the
            // placeholder drawable is shown instead.
            binding.productImage.load(product.image.takeIf { it.isNotBlank() }) {
                crossfade(true)
                placeholder(R.drawable.ic_product_placeholder)
                error(R.drawable.ic_product_placeholder)
            }
            // The listener is replaced on every bind, so a recycled holder always reports its
            // current product.
            binding.root.setOnClickListener { onProductClick(product) }
        }
    }
}
