/*
 * Read-only adapter that lists draft order items for review, one row per item in list order. The
 * single currency given to the constructor prefixes every price, and the item list is fixed at
 * construction.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import com.galtatix.ordermanager.databinding.ItemReviewOrderBinding

class ReviewOrderAdapter(
    private val currency: String,
    private val items: List<OrderDraftItemEntity>,
) : RecyclerView.Adapter<ReviewOrderAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ItemReviewOrderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: OrderDraftItemEntity) {
            binding.productName.text = item.productName
            binding.productSku.text = item.sku.ifBlank { "No SKU" }
            // Shows the quantity, a multiplication sign and the unit price, such as 3 × currency
            // 2.50. Amounts use their default string form with no money formatting.
            binding.quantityPrice.text = "${item.quantity} × $currency ${item.unitPrice}"
            binding.lineTotal.text = "$currency ${item.lineTotal}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemReviewOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
