/*
 * RecyclerView adapter that shows one of two sales reports: a list of orders, or product lines
 * grouped per order followed by a single summary row. Callers switch between them with
 * submitOrderRows or submitProductRows, each of which replaces all state, clears the other
 * report's lists and redraws everything. getItemViewType, getItemCount and onBindViewHolder all
 * read the same type flag and lists to map a position to an order, a product group or the closing
 * summary. Both row kinds format dates through reportDateTime and use the injected timeAvailable
 * callback to decide whether a time of day is shown.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.ProductOrderGroup
import com.galtatix.ordermanager.data.ProductReportGrouping
import com.galtatix.ordermanager.data.ReportMoneyFormatter
import com.galtatix.ordermanager.data.SalesReportType
import com.galtatix.ordermanager.data.local.ReportOrderRecord
import com.galtatix.ordermanager.data.local.ReportProductRecord
import com.galtatix.ordermanager.databinding.ItemReportOrderBinding
import com.galtatix.ordermanager.databinding.ItemReportProductBinding
import com.galtatix.ordermanager.databinding.ItemReportProductLineBinding
import com.galtatix.ordermanager.databinding.ItemReportProductSummaryBinding
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * timeAvailable is passed unchanged to every order and product holder; it takes a server order id
 * and a creation time and decides whether the time part is displayed.
 */
class ReportsAdapter(
    private val timeAvailable: (serverOrderId: Long, createdAtMs: Long) -> Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_ORDER = 0
        private const val VIEW_PRODUCT_GROUP = 1
        private const val VIEW_PRODUCT_SUMMARY = 2

        /**
         * The date comes from orderedOn parsed as yyyy-MM-dd; if parsing fails or yields null, the
         * date of createdAtMs is used instead. The time always comes from createdAtMs. Both parts
         * use the device's default locale, in medium date and short time styles joined by " • ".
         */
        fun reportDateTime(orderedOn: String, createdAtMs: Long, timeAvailable: Boolean = true): String {
            val date = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(orderedOn) }.getOrNull()
            val datePart = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date ?: Date(createdAtMs))
            if (!timeAvailable) return datePart
            val timePart = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(createdAtMs))
            return "$datePart • $timePart"
        }

        /**
         * Unlike the overload above, this one always shows the time and takes the date and time
         * from the same instant.
         */
        fun reportDateTime(timestampMs: Long): String =
            "${DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timestampMs))} • ${DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestampMs))}"

        // A timestamp at exactly local midnight is treated as having no real time component.
        fun fallbackTimeAvailable(createdAtMs: Long): Boolean =
            Calendar.getInstance().apply { timeInMillis = createdAtMs }.let { calendar ->
                calendar[Calendar.HOUR_OF_DAY] != 0 ||
                    calendar[Calendar.MINUTE] != 0 ||
                    calendar[Calendar.SECOND] != 0 ||
                    calendar[Calendar.MILLISECOND] != 0
            }
    }

    /**
     * The type flag decides which list every adapter callback reads. It defaults to order details,
     * so before anything is submitted the count is orders.size, which is 0.
     */
    private var type = SalesReportType.ORDER_DETAILS
    private var orders = listOf<ReportOrderRecord>()
    private var lines = listOf<ReportProductRecord>()
    /**
     * productGroups is derived from lines when rows are submitted. The summary row regroups lines
     * itself rather than reading this field.
     */
    private var productGroups = listOf<ProductOrderGroup>()

    /**
     * The product lists are cleared so no stale group can be indexed. A full data-set change is
     * signalled because both the row count and the view types may change.
     */
    fun submitOrderRows(rows: List<ReportOrderRecord>) {
        type = SalesReportType.ORDER_DETAILS
        orders = rows
        lines = emptyList()
        productGroups = emptyList()
        notifyDataSetChanged()
    }

    fun submitProductRows(rows: List<ReportProductRecord>) {
        type = SalesReportType.PRODUCT_SALES_DETAILS
        lines = rows
        productGroups = ProductReportGrouping.group(rows)
        orders = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        when {
            type == SalesReportType.ORDER_DETAILS -> VIEW_ORDER
            // Positions below productGroups.size are groups, and the one position equal to it is
            // the summary. For example, with 3 groups the count is 4: positions 0 to 2 are groups
            // and 3 is the summary.
            position < productGroups.size -> VIEW_PRODUCT_GROUP
            else -> VIEW_PRODUCT_SUMMARY
        }

    // Product reports append one summary row after the groups.
    override fun getItemCount(): Int =
        when {
            type == SalesReportType.ORDER_DETAILS -> orders.size
            // An empty product report shows no rows at all, not a summary row on its own.
            productGroups.isEmpty() -> 0
            else -> productGroups.size + 1
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_ORDER -> OrderHolder(
                ItemReportOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                timeAvailable,
            )
            VIEW_PRODUCT_GROUP -> ProductHolder(
                ItemReportProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                timeAvailable,
            )
            else -> ProductSummaryHolder(
                ItemReportProductSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class. The summary ignores position and receives the whole
        // raw lines list.
        when (holder) {
            is OrderHolder -> holder.bind(orders[position])
            is ProductHolder -> holder.bind(productGroups[position])
            is ProductSummaryHolder -> holder.bind(lines)
        }
    }

    private class OrderHolder(
        private val binding: ItemReportOrderBinding,
        private val timeAvailable: (Long, Long) -> Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: ReportOrderRecord) {
            binding.orderReference.text = row.serverReference
            // Orders without a server id fall back to the local-midnight check. Otherwise the
            // injected callback decides whether the time is shown.
            binding.orderDate.text = reportDateTime(row.orderedOn, row.createdAt, row.serverOrderId?.let { timeAvailable(it, row.createdAt) } ?: fallbackTimeAvailable(row.createdAt))
            binding.customerName.text = row.customerName
            binding.expectedDelivery.text = row.expectedDelivery.ifBlank { "Not specified" }
            // Only the first character is uppercased; the rest of the status is left as it is.
            binding.orderStatus.text = row.serverStatus.replaceFirstChar { it.uppercase() }
            // The total is printed with its default string form, not through ReportMoneyFormatter
            // as product amounts are.
            binding.orderTotal.text = "${row.currency} ${row.total}"
        }
    }

    private class ProductHolder(
        private val binding: ItemReportProductBinding,
        private val timeAvailable: (Long, Long) -> Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(group: ProductOrderGroup) {
            binding.orderReference.text = group.reference
            binding.orderDate.text = reportDateTime(group.orderedOn, group.createdAt, group.serverOrderId?.let { timeAvailable(it, group.createdAt) } ?: fallbackTimeAvailable(group.createdAt))
            binding.customerName.text = group.customerName
            // Holders are recycled, so the previous group's line views must be removed or they
            // would pile up.
            binding.itemsContainer.removeAllViews()
            group.items.forEach { item ->
                ItemReportProductLineBinding.inflate(
                    LayoutInflater.from(binding.itemsContainer.context),
                    binding.itemsContainer,
                    false,
                ).apply {
                    productName.text = item.productName
                    productSku.text = item.sku.ifBlank { "No SKU" }
                    quantity.text = item.quantity.toString()
                    unitPrice.text = "${item.currency} ${ReportMoneyFormatter.format(item.unitPrice)}"
                    lineTotal.text = "${item.currency} ${ReportMoneyFormatter.format(item.lineTotal)}"
                    // The line view is inflated without attaching it to the container and then
                    // added here, so lines appear in the order of group.items.
                    binding.itemsContainer.addView(root)
                }
            }
            binding.orderSubtotal.text = "${group.currency} ${ReportMoneyFormatter.format(group.subtotal)}"
        }
    }

    private class ProductSummaryHolder(
        private val binding: ItemReportProductSummaryBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(rows: List<ReportProductRecord>) {
            // The grouping is recomputed from the raw rows, so totalOrders matches
            // productGroups.size whenever both come from the same submit.
            val groups = ProductReportGrouping.group(rows)
            // The currency is taken from the first row only; with no rows it is an empty string.
            val currency = rows.firstOrNull()?.currency.orEmpty()
            // The grand total sums the group subtotals. For example, subtotals 10.50 and 4.25 give
            // 14.75.
            val grandTotal = groups.fold(BigDecimal.ZERO) { sum, group -> sum.add(group.subtotal) }
            binding.totalOrders.text = groups.size.toString()
            binding.totalLines.text = rows.size.toString()
            binding.totalUnits.text = ProductReportGrouping.totalUnits(rows).toString()
            binding.grandTotal.text = "$currency ${ReportMoneyFormatter.format(grandTotal)}"
        }
    }
}
