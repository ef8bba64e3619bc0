/*
 * Shows order drafts as a RecyclerView list, each row with an optional manual sync button. submit
 * replaces the backing rows through a DiffUtil pass that matches rows by id and compares their
 * whole contents. setSyncing records which draft ids have a sync in flight and rebinds only that
 * row, so its button turns disabled or enabled. While binding, ViewHolder prefers server values
 * over local ones and sends row taps and sync taps to the two constructor callbacks.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.ManualSyncPolicy
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.databinding.ItemMyOrderBinding

class MyOrdersAdapter(
    private val onClick: (OrderDraftEntity) -> Unit,
    private val onSync: (OrderDraftEntity) -> Unit
) : RecyclerView.Adapter<MyOrdersAdapter.ViewHolder>() {

    /**
     * Backing list for every position-based call; submit replaces it wholesale.
     */
    private val rows = mutableListOf<OrderDraftEntity>()
    /**
     * Kept apart from rows, so the in-flight state survives submit; an id stays here until
     * setSyncing clears it, even after its row is gone.
     */
    private val syncingIds = mutableSetOf<Long>()

    fun submit(items: List<OrderDraftEntity>) {
        val oldRows = rows.toList()
        val newRows = items.toList()
        // List equality compares elements with equals, so an unchanged list skips the diff and
        // sends no notifications.
        if (oldRows == newRows) return
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldRows.size
            override fun getNewListSize(): Int = newRows.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldRows[oldItemPosition].id == newRows[newItemPosition].id
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldRows[oldItemPosition] == newRows[newItemPosition]
        })
        // Rows are swapped before dispatching, because the notifications trigger rebinds that read
        // rows at the new positions.
        rows.clear()
        rows.addAll(newRows)
        diff.dispatchUpdatesTo(this)
    }

    fun setSyncing(draftId: Long, syncing: Boolean) {
        if (syncing) syncingIds += draftId else syncingIds -= draftId
        // The set is updated even when the draft is not shown, so a later bind still reflects it.
        val position = rows.indexOfFirst { it.id == draftId }
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemMyOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    override fun getItemCount(): Int = rows.size

    inner class ViewHolder(private val binding: ItemMyOrderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(order: OrderDraftEntity) {
            binding.orderReference.text = order.serverReference.ifBlank { "Local order" }
            binding.customerName.text = order.customerName
            binding.orderDate.text = order.orderedOn.ifBlank { "Date unavailable" }
            // For example, blank serverCurrency, currency "USD" and serverValue "12.50" give "USD
            // 12.50".
            binding.orderTotal.text = "${order.serverCurrency.ifBlank { order.currency }} ${order.serverValue.ifBlank { order.totalValue }}"
            binding.orderState.text = when (order.localState) {
                OrderLocalState.PENDING_SYNC, OrderLocalState.SUBMITTING -> "Pending Sync"
                // A blank status stays blank after replaceFirstChar, so ifBlank still applies;
                // "approved" becomes "Approved".
                OrderLocalState.SUBMITTED -> order.serverStatus.replaceFirstChar { it.uppercase() }.ifBlank { "Submitted" }
                OrderLocalState.DRAFT -> "Draft"
                OrderLocalState.FAILED -> "Sync Failed"
                OrderLocalState.CANCELLED -> "Cancelled"
                else -> order.localState
            }
            // A null label from ManualSyncPolicy hides the button for that state.
            val actionLabel = ManualSyncPolicy.actionLabel(order.localState)
            binding.syncNowButton.isVisible = actionLabel != null
            binding.syncNowButton.text = actionLabel.orEmpty()
            binding.syncNowButton.isEnabled = order.id !in syncingIds
            // Checked again at tap time, since a second tap can arrive before the row is rebound
            // as disabled.
            binding.syncNowButton.setOnClickListener { if (order.id !in syncingIds) onSync(order) }
            binding.root.setOnClickListener { onClick(order) }
        }
    }
}
