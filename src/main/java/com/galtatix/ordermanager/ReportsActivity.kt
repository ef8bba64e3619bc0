/*
 * Shows sales reports built from orders stored on the device, as order rows or product lines,
 * filtered by customer, status and a date range. Each change to the type or a filter updates type
 * and filters and calls load. load cancels any earlier query, runs ReportsRepository on the IO
 * dispatcher and records its result in shownType, shownFilters and shown. The CSV and PDF exports
 * read only those shown values. onCreate also fills the customer and status dropdowns once from a
 * separate unfiltered query.
 */
package com.galtatix.ordermanager

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtatix.ordermanager.data.ReportCustomer
import com.galtatix.ordermanager.data.ReportMoneyFormatter
import com.galtatix.ordermanager.data.ReportsRepository
import com.galtatix.ordermanager.data.SalesReportData
import com.galtatix.ordermanager.data.SalesReportFilters
import com.galtatix.ordermanager.data.SalesReportType
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityReportsBinding
import com.galtatix.ordermanager.session.SessionManager
import java.io.File
import java.text.DateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReportsBinding
    private lateinit var session: SessionManager
    private lateinit var repository: ReportsRepository
    private lateinit var exporter: ReportExporter
    private lateinit var adapter: ReportsAdapter

    /**
     * The user's current selection; each load copies these values when it starts.
     */
    private var type = SalesReportType.ORDER_DETAILS
    private var filters = SalesReportFilters()
    /**
     * Backing lists for the dropdowns, each one entry shorter than its dropdown because of the
     * leading "All".
     */
    private var customers = listOf<ReportCustomer>()
    private var statuses = listOf<String>()
    // The report on screen with the type and filters it was built for; exports use these.
    private var shownType = type
    private var shownFilters = filters
    private var shown = SalesReportData()
    /**
     * The running report query, cancelled by the next call to load.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        session = SessionManager(this)
        repository = ReportsRepository(OrderManagerDatabase.getInstance(this))
        exporter = ReportExporter(this)
        // Stored time availability wins, as in ReportExporter; otherwise it is inferred from createdAt.
        adapter = ReportsAdapter { serverOrderId, createdAt ->
            serverOrderId?.let { session.orderTimeAvailability(it) } ?: ReportsAdapter.fallbackTimeAvailable(createdAt)
        }
        binding.reportList.layoutManager = LinearLayoutManager(this)
        binding.reportList.adapter = adapter
        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }

        // Positions follow SalesReportType's order.
        val types = listOf("Order Details", "Product Sales Details")
        binding.reportTypeInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, types))
        binding.reportTypeInput.setText(types[0], false)
        binding.reportTypeInput.setOnItemClickListener { _, _, position, _ ->
            type = SalesReportType.values()[position]
            load()
        }
        // Position 0 is "All" in both lists, so position - 1 indexes the options.
        binding.customerInput.setOnItemClickListener { _, _, position, _ ->
            filters = filters.copy(customerId = customers.getOrNull(position - 1)?.id)
            load()
        }
        binding.statusInput.setOnItemClickListener { _, _, position, _ ->
            filters = filters.copy(status = statuses.getOrNull(position - 1))
            load()
        }
        binding.startDateInput.setOnClickListener {
            // The lambda only stores the chosen start; pickDate calls load after it.
            pickDate(binding.startDateInput, filters.startMillis, false) { filters = filters.copy(startMillis = it) }
        }
        binding.endDateInput.setOnClickListener {
            pickDate(binding.endDateInput, filters.endMillis, true) { filters = filters.copy(endMillis = it) }
        }
        binding.clearFiltersButton.setOnClickListener {
            // The inputs keep their own text apart from filters, so clearing resets both the
            // filter values and the visible fields.
            filters = SalesReportFilters()
            binding.startDateInput.text = null
            binding.endDateInput.text = null
            binding.customerInput.setText("All", false)
            binding.statusInput.setText("All", false)
            load()
        }
        // While a new load is still running, an export uses the last finished report, not the
        // newer selection.
        binding.exportCsvButton.setOnClickListener { export("text/csv") { exporter.createCsv(shownType, shown) } }
        binding.exportPdfButton.setOnClickListener {
            export("application/pdf") { exporter.createPdf(shownType, shown, shownFilters) }
        }

        // The dropdown options come from a one-time unfiltered ORDER_DETAILS query, so the status
        // list covers every stored order, not just the current report.
        lifecycleScope.launch {
            // Both queries run in one IO block and are paired with to for destructuring.
            val (customerRows, allOrders) = withContext(Dispatchers.IO) {
                repository.customers(session.username(), session.businessId()) to
                    repository.load(SalesReportType.ORDER_DETAILS, session.username(), session.businessId(), SalesReportFilters()).orders
            }
            customers = customerRows
            // Status filtering ignores case, so statuses differing only in case are offered once.
            statuses = allOrders.map { it.serverStatus }.filter { it.isNotBlank() }.distinctBy { it.lowercase() }
                .map { it.replaceFirstChar { c -> c.uppercase() } }
            binding.customerInput.setAdapter(ArrayAdapter(this@ReportsActivity, android.R.layout.simple_dropdown_item_1line, listOf("All") + customers.map { it.name }))
            // Passing false for filter shows "All" without opening the dropdown suggestions.
            binding.customerInput.setText("All", false)
            binding.statusInput.setAdapter(ArrayAdapter(this@ReportsActivity, android.R.layout.simple_dropdown_item_1line, listOf("All") + statuses))
            binding.statusInput.setText("All", false)
        }
        // This first load runs alongside the dropdown query and may finish before or after it.
        load()
    }

    private fun load() {
        // Only the latest request may land, so a slow older one never replaces newer filters.
        loadJob?.cancel()
        // Copied before launching, so the coroutine queries and records exactly this selection
        // even if the fields change before it finishes.
        val requestType = type
        val requestFilters = filters
        binding.syncProgress.isVisible = true
        binding.dataState.text = "Loading report…"
        loadJob = lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) {
                repository.load(requestType, session.username(), session.businessId(), requestFilters)
            }
            // A cancelled job stops when withContext returns and never reaches these assignments,
            // so the shown values always come from the latest load.
            shownType = requestType
            shownFilters = requestFilters
            shown = data
            val total = "${data.currency} ${ReportMoneyFormatter.format(data.total)}"
            if (requestType == SalesReportType.ORDER_DETAILS) {
                adapter.submitOrderRows(data.orders)
                binding.reportSummary.text = "${data.orderCount} orders  •  $total"
            } else {
                adapter.submitProductRows(data.productLines)
                binding.reportSummary.text = "${data.lineCount} product lines  •  ${data.totalUnits} units  •  ${data.orderCount} orders  •  $total"
            }
            // An empty result shows the empty state in place of the list.
            binding.emptyState.isVisible = adapter.itemCount == 0
            binding.reportList.isVisible = adapter.itemCount > 0
            binding.syncProgress.isVisible = false
            binding.dataState.text = "Built from the orders saved on this device"
        }
    }

    // Start dates begin at midnight and end dates run to the last millisecond of the chosen day.
    private fun pickDate(input: EditText, current: Long?, endOfDay: Boolean, apply: (Long) -> Unit) {
        // The picker opens on the current filter date, or on today when that filter is null.
        val calendar = Calendar.getInstance().apply { current?.let { timeInMillis = it } }
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (endOfDay) {
                // Example: picking the 10th gives the 10th at 00:00:00.000; adding a day and
                // subtracting 1 ms gives the 10th at 23:59:59.999.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.MILLISECOND, -1)
            }
            input.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time))
            // apply stores the value before load reads filters.
            apply(calendar.timeInMillis)
            load()
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    // A file no installed app can open is offered through the share sheet instead.
    private fun export(mime: String, create: () -> File) {
        lifecycleScope.launch {
            // The file is built on the IO dispatcher; opening or sharing it then runs back on the
            // main thread.
            val file = withContext(Dispatchers.IO) { create() }
            if (!exporter.open(file, mime)) exporter.share(file, mime)
        }
    }
}
