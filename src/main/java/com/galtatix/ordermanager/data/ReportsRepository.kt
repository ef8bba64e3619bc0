/*
 * Builds sales report data from local draft records. Each report type reads the owner's rows for
 * one business, keeps those passing the filters, and sums their amounts with unparseable values
 * counted as zero. Each row is dated by its yyyy-MM-dd order date, or by createdAt when that date
 * can't be parsed.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.data.local.ReportOrderRecord
import com.galtatix.ordermanager.data.local.ReportProductRecord
import java.math.BigDecimal
import java.util.Locale

class ReportsRepository(private val database: OrderManagerDatabase) {
    /**
     * Keeps the first row seen for each customer id, so a customer whose name differs across
     * orders is listed under that first name, then sorts names case-insensitively.
     */
    suspend fun customers(ownerUsername: String, businessId: Long): List<ReportCustomer> =
        database.draftDao().reportOrders(ownerUsername, businessId)
            .distinctBy { it.customerId }
            .map { ReportCustomer(it.customerId, it.customerName) }
            .sortedBy { it.name.lowercase(Locale.ROOT) }

    suspend fun load(type: SalesReportType, ownerUsername: String, businessId: Long, filters: SalesReportFilters): SalesReportData = when (type) {
        SalesReportType.ORDER_DETAILS -> {
            // Filtering uses the parsed order date, which is midnight at the start of that day in
            // the default time zone, instead of the creation time.
            val rows = database.draftDao().reportOrders(ownerUsername, businessId).filter {
                ReportFilterPolicy.matches(
                    ReportDatePolicy.orderDateMillis(it.orderedOn, it.createdAt),
                    it.customerId, it.serverStatus, filters
                )
            }
            val total = rows.fold(BigDecimal.ZERO) { sum, row -> sum + money(row.total) }
            // Currency is taken from the first matching row only and is empty when no row matches.
            SalesReportData(orders = rows, orderCount = rows.size, currency = rows.firstOrNull()?.currency.orEmpty(), total = total)
        }
        SalesReportType.PRODUCT_SALES_DETAILS -> {
            val rows = database.draftDao().reportProductLines(ownerUsername, businessId).filter {
                ReportFilterPolicy.matches(
                    ReportDatePolicy.orderDateMillis(it.orderedOn, it.createdAt),
                    it.customerId, it.serverStatus, filters
                )
            }
            val total = rows.fold(BigDecimal.ZERO) { sum, row -> sum + money(row.lineTotal) }
            // orderCount counts distinct drafts, while lineCount counts every line, so three
            // lines across two drafts give 2 and 3.
            SalesReportData(productLines = rows, orderCount = rows.map { it.draftId }.distinct().size, lineCount = rows.size, totalUnits = rows.sumOf { it.quantity }, total = total, currency = rows.firstOrNull()?.currency.orEmpty())
        }
    }
}

/**
 * Reads a decimal string and returns zero when it doesn't parse, so 12.50 gives 12.50 and n/a
 * gives 0.
 */
internal fun money(value: String): BigDecimal = value.toBigDecimalOrNull() ?: BigDecimal.ZERO
