/*
 * Shows customers in a RecyclerView and keeps its own copy of the rows, calling the matching
 * notify method after every change so list positions stay in step. submitList replaces the whole
 * list and lets DiffUtil work out inserts, removals, moves and edits. append adds only customers
 * whose id is not already shown, and clear empties the list. Each bound row passes taps to the
 * onClick callback.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.local.CustomerEntity
import com.galtatix.ordermanager.databinding.ItemCustomerBinding

class CustomerAdapter(
    private val onClick: (CustomerEntity) -> Unit
) : RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder>() {
    /**
     * Only backing list for the adapter; getItemCount and onBindViewHolder read it directly.
     */
    private val rows = mutableListOf<CustomerEntity>()

    fun submitList(customers: List<CustomerEntity>) {
        // Diff against snapshots so later changes to either list cannot affect the result
        val oldRows = rows.toList()
        val newRows = customers.toList()
        // Equal snapshots mean nothing changed, so both the diff and the dispatch are skipped.
        if (oldRows == newRows) return
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldRows.size


            override fun getNewListSize(): Int = newRows.size

            // Matching ids make the same customer count as one item, so an edited row animates as
            // a change rather than a removal plus an insert.
            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean = oldRows[oldItemPosition].id == newRows[newItemPosition].id

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean = oldRows[oldItemPosition] == newRows[newItemPosition]

        }
        // calculateDiff with a single argument also detects moves, and it runs on the calling
        // thread.
        val diffResult =
            DiffUtil.calculateDiff(diffCallback)
        // Rows are swapped in before dispatching, so any rebinding caused by the updates reads the
        // new list.
        rows.clear()
        rows.addAll(newRows)
        diffResult.dispatchUpdatesTo(this)

    }

    fun clear() {
        // The old count is taken before clearing because notifyItemRangeRemoved needs it; an
        // already empty list notifies nothing.
        val size = rows.size
        rows.clear()
        if (size > 0) notifyItemRangeRemoved(0, size)
    }

    fun append(items: List<CustomerEntity>) {
        if (items.isEmpty()) return
        val existingIds = rows.mapTo(mutableSetOf()) { it.id }
        // Set.add returns false for an id already present, so the filter drops both customers
        // already shown and repeats inside items: rows with ids {1,2} and items with ids [2,3,3]
        // give additions [3].
        val additions = items.filter { existingIds.add(it.id) }
        if (additions.isEmpty()) return
        // New rows go at the end, so with 2 rows and 1 addition this inserts 1 item at position 2.
        val start = rows.size
        rows.addAll(additions)
        notifyItemRangeInserted(start, additions.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder =

        CustomerViewHolder(
            ItemCustomerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) = holder.bind(rows[position])

    override fun getItemCount(): Int = rows.size

    inner class CustomerViewHolder(
        private val binding: ItemCustomerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(customer: CustomerEntity) {

            binding.customerName.text = customer.name

            // Uses the first non-space character, uppercased, so " ana" gives "A"; a blank name
            // falls back to "C".
            binding.customerInitial.text = customer.name.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty().ifBlank { "C" }

            // Shows area and contact together when both are set, otherwise whichever one is set,
            // then the address, then the word "Customer".
            binding.customerDetail.text = when {

                customer.area.isNotBlank() && customer.contact.isNotBlank() -> "${customer.area} • ${customer.contact}"

                customer.area.isNotBlank() -> customer.area

                customer.contact.isNotBlank() -> customer.contact

                customer.address.isNotBlank() -> customer.address

                else -> "Customer"

            }

            // The listener is set again on every bind, so a recycled holder reports the customer
            // it currently shows.
            binding.root.setOnClickListener {
                onClick(customer)
            }
        }
    }
}
