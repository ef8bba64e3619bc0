/*
 * Shows products in a RecyclerView, each row with name, image, SKU and stock, price and per-unit
 * commission, plus buttons that edit a caller-owned map from product id to quantity. The row list
 * changes in three ways: clear and append for paging, submitList for a full replacement diffed
 * with DiffUtil, and updateVisibleProducts for in-place refreshes of rows already shown.
 * Quantities live outside the adapter, so counts survive rebinding and list changes, and
 * onCartChanged tells the owner after each button press.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.databinding.ItemProductBinding
import java.math.BigDecimal
import java.math.RoundingMode

class ProductAdapter(
    private val currency: String,
    private val quantities: MutableMap<Long, Int>,
    private val onCartChanged: () -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    /**
     * Adapter positions are indexes into this list, so every change to it is followed by the
     * matching notify call.
     */
    private val rows = mutableListOf<ProductEntity>()

    fun clear() {
        val previousSize = rows.size
        rows.clear()
        if (previousSize > 0) {
            notifyItemRangeRemoved(0, previousSize)
        }
    }

    fun append(items: List<ProductEntity>) {
        if (items.isEmpty()) return
        val existingIds = rows.mapTo(mutableSetOf()) { it.id }
        // Set.add returns false for ids already seen, so duplicates in the same batch are dropped
        // too; with rows [1, 2] and items [2, 3, 3], only 3 is appended, at position 2.
        val toAppend = items.filter { existingIds.add(it.id) }
        if (toAppend.isEmpty()) return
        val start = rows.size
        rows.addAll(toAppend)
        notifyItemRangeInserted(start, toAppend.size)
    }

    fun submitList(products: List<ProductEntity>) {
        // Snapshots keep the diff callback comparing fixed lists while rows is rewritten below.
        val oldItems = rows.toList()
        val newItems = products.toList()
        if (oldItems == newItems) return

        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition].id == newItems[newItemPosition].id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition] == newItems[newItemPosition]
            }
        })

        // Rows are replaced before dispatching so RecyclerView binds from the new list when it
        // applies the updates.
        rows.clear()
        rows.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    fun displayedProductIds(): List<Long> = rows.map { it.id }

    /**
     * Products that are not displayed are ignored, and no rows are added or removed, so only
     * changed positions are rebound.
     */
    fun updateVisibleProducts(products: List<ProductEntity>) {
        if (products.isEmpty() || rows.isEmpty()) return
        val productsById = products.associateBy { it.id }
        rows.forEachIndexed { index, row ->
            val fresh = productsById[row.id] ?: return@forEachIndexed
            if (fresh == row) return@forEachIndexed
            rows[index] = fresh
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    override fun getItemCount(): Int = rows.size

    inner class ProductViewHolder(
        private val binding: ItemProductBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: ProductEntity) {
            binding.productName.text = product.name
            // A blank image value is passed as null rather than as an empty address.
            binding.productImage.load(product.image.ifBlank { null }) {
                placeholder(R.drawable.ic_product_placeholder)
                error(R.drawable.ic_product_placeholder)
                crossfade(true)
            }
            binding.productSku.text = if (product.sku.isBlank()) {
                "Stock: ${product.stock}"
            } else {
                "${product.sku} • Stock: ${product.stock}"
            }

            // An unparsable price shows as 0.00 rather than failing the bind.
            val price = try {
                BigDecimal(product.unitPrice)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
            binding.productPrice.text = "$currency ${price.setScale(2, RoundingMode.HALF_UP)}"
            val commissionPercent = product.commission.toBigDecimalOrNull() ?: BigDecimal.ZERO
            // Percent times price over 100, rounded half up; for example, price 19.99 at 7.5%
            // gives 149.925 / 100 = 1.49925, shown as 1.50.
            val commissionAmount = price.multiply(commissionPercent).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP)
            binding.productCommission.text = "Commission ${commissionPercent.setScale(2, RoundingMode.HALF_UP)}% • $currency ${commissionAmount.toPlainString()}/unit"

            // Listeners are set again on each bind because holders are recycled and must act on
            // the product they now show. Quantity is capped at 999, and a press at the cap does
            // nothing and skips the callback.
            binding.plusButton.setOnClickListener {
                val currentQty = quantities[product.id] ?: 0
                if (currentQty < 999) {
                    quantities[product.id] = currentQty + 1
                    renderQuantity(product)
                    onCartChanged()
                }
            }

            // Going down from 1 removes the entry, so the map holds only positive counts; a press
            // at 0 changes nothing but still calls onCartChanged.
            binding.minusButton.setOnClickListener {
                val currentQty = quantities[product.id] ?: 0
                if (currentQty > 1) {
                    quantities[product.id] = currentQty - 1
                } else if (currentQty == 1) {
                    quantities.remove(product.id)
                }
                renderQuantity(product)
                onCartChanged()
            }

            renderQuantity(product)
        }

        private fun renderQuantity(product: ProductEntity) {
            // A product with no entry in the map shows 0.
            binding.quantity.text = (quantities[product.id] ?: 0).toString()
        }
    }
}
