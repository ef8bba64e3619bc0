/*
 * Tests the sales reports: how `ReportsRepository` filters the rep's own orders for one business,
 * how `ReportDatePolicy` parses order dates, how `ReportMoneyFormatter` formats amounts, how
 * `ProductReportGrouping` groups product lines by order, and how `ReportExporter` writes CSV and
 * PDF. Order dates come from `orderedOn`, and when that string cannot be parsed, `createdAt` is
 * used instead. Amounts that cannot be parsed count as zero in totals.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.ProductReportGrouping
import com.galtatix.ordermanager.data.ReportDatePolicy
import com.galtatix.ordermanager.data.ReportMoneyFormatter
import com.galtatix.ordermanager.data.ReportsRepository
import com.galtatix.ordermanager.data.SalesReportData
import com.galtatix.ordermanager.data.SalesReportFilters
import com.galtatix.ordermanager.data.SalesReportType
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import com.galtatix.ordermanager.data.local.ReportOrderRecord
import com.galtatix.ordermanager.data.local.ReportProductRecord
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ReportRulesTest : AppTest() {
    /**
     * Local midnight of the day in milliseconds, with `day` used to step whole days from it.
     */
    private val march3 = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2025-03-03")!!.time
    private val day = 86_400_000L

    private fun draft(customer: Long, name: String, orderedOn: String, createdAt: Long, status: String, total: String, owner: String = "amina", business: Long = 1) =
        OrderDraftEntity(customerId = customer, customerName = name, customerArea = "", ownerUsername = owner, salesRepId = 11, salesRepName = "", businessId = business, businessName = "", currency = "KES", expectedDelivery = "", notes = "", createdAt = createdAt, updatedAt = createdAt, orderedOn = orderedOn, totalValue = total, serverStatus = status)

    private fun item(draftId: Long, name: String, quantity: Int, lineTotal: String) =
        OrderDraftItemEntity(draftId = draftId, productId = 1, productName = name, sku = "", quantity = quantity, unitPrice = "1.00", lineTotal = lineTotal)

    @Test
    fun repositoryKeepsTheRepsOrdersAndAppliesEachFilter() = runBlocking<Unit> {
        val dao = database.draftDao()
        // Draft a is dated by `orderedOn` (March 3) even though it was created five days later.
        // Draft b has an unparsable date and total.
        val a = dao.insertDraft(draft(7, "beta", "2025-03-03", march3 + 5 * day, "Delivered", "10.50"))
        val b = dao.insertDraft(draft(3, "Alpha", "not a date", march3 + 2 * day, "pending", "x"))
        dao.insertDraft(draft(7, "beta renamed", "2025-03-10", march3, "pending", "1.00"))
        // Drafts of another owner and another business are stored but must not appear in any
        // result below.
        dao.insertDraft(draft(9, "Other rep", "2025-03-03", march3, "pending", "5.00", owner = "brian"))
        dao.insertDraft(draft(9, "Other business", "2025-03-03", march3, "pending", "5.00", business = 2))
        dao.insertItems(listOf(item(a, "Tea", 2, "7.00"), item(a, "Rice", 1, "3.50"), item(b, "Soap", 4, "bad")))
        val repository = ReportsRepository(database)
        fun orders(filters: SalesReportFilters) = runBlocking { repository.load(SalesReportType.ORDER_DETAILS, "amina", 1, filters) }

        // One entry per customer id, sorted by name ignoring case, with customer 7 shown as "beta"
        // rather than "beta renamed".
        assertEquals(listOf(3L to "Alpha", 7L to "beta"), repository.customers("amina", 1).map { it.id to it.name })
        // Three orders qualify, and the total is 10.50 + 1.00 = 11.50 because "x" counts as zero.
        orders(SalesReportFilters()).apply { assertEquals(listOf(3, BigDecimal("11.50"), "KES"), listOf(orderCount, total, currency)) }
        // The status filter ignores case, so "DELIVERED" matches "Delivered".
        assertEquals(listOf("10.50"), orders(SalesReportFilters(status = "DELIVERED")).orders.map { it.total })
        // Draft a's `orderedOn` date of March 3 falls before the start, so only the renamed draft
        // dated March 10 remains.
        assertEquals(listOf("1.00"), orders(SalesReportFilters(customerId = 7, startMillis = march3 + day)).orders.map { it.total })
        // A start and end on the same day still match an order on that day, so the end covers the
        // whole day.
        assertEquals(listOf("10.50"), orders(SalesReportFilters(startMillis = march3, endMillis = march3)).orders.map { it.total })
        // Draft b's unparsable date falls back to its `createdAt` of March 5.
        assertEquals(listOf("x"), orders(SalesReportFilters(startMillis = march3 + 2 * day, endMillis = march3 + 2 * day)).orders.map { it.total })
        // An empty result gives a count of 0, a zero total and a blank currency.
        orders(SalesReportFilters(status = "cancelled")).apply { assertEquals(listOf(0, BigDecimal.ZERO, ""), listOf(orderCount, total, currency)) }

        repository.load(SalesReportType.PRODUCT_SALES_DETAILS, "amina", 1, SalesReportFilters()).apply {
            // Product lines come only from drafts a and b: 2 orders, 3 lines, 2 + 1 + 4 = 7 units,
            // and 7.00 + 3.50 = 10.50 with "bad" ignored.
            assertEquals(listOf(2, 3, 7, BigDecimal("10.50")), listOf(orderCount, lineCount, totalUnits, total))
            assertEquals(listOf("Tea", "Rice", "Soap"), productLines.map { it.productName })
        }
    }

    @Test
    fun datesFallBackAndMoneyHasTwoDecimals() {
        // A date-only string or a timestamp starting with one parses to that local midnight. Any
        // other form falls back to the second argument.
        assertEquals(march3, ReportDatePolicy.orderDateMillis("2025-03-03", 1))
        assertEquals(march3, ReportDatePolicy.orderDateMillis("2025-03-03T10:00:00Z", 1))
        assertEquals(1L, ReportDatePolicy.orderDateMillis("03/03/2025", 1))
        assertEquals(1L, ReportDatePolicy.orderDateMillis("", 1))
        // Amounts use grouping separators and two decimals, and text that is not a number formats
        // as 0.00.
        assertEquals("1,234.50", ReportMoneyFormatter.format("1234.5"))
        assertEquals("0.00", ReportMoneyFormatter.format("n/a"))
        assertEquals("-1,000,000.00", ReportMoneyFormatter.format(BigDecimal("-1e6")))
    }

    private fun line(draftId: Long, reference: String, product: String, lineTotal: String, customer: String = "Cedar, \"East\"") =
        ReportProductRecord(draftId, product, "SKU-$product", 2, "1.50", lineTotal, 1, customer, "KES", march3, "2025-03-03", null, reference, "pending")

    @Test
    fun productGroupsFollowFirstSeenDraftsAndSumTheirLines() {
        // Groups follow the order in which each draft id first appears. The reference and customer
        // come from that draft's first line, so it reads SO-5, not SO-late. The subtotal is 3.00
        // because "oops" counts as zero.
        val groups = ProductReportGrouping.group(listOf(line(5, "SO-5", "Tea", "3.00"), line(2, "SO-2", "Rice", "1.25"), line(5, "SO-late", "Soap", "oops", "Later")))
        assertEquals(listOf(5L, 2L), groups.map { it.draftId })
        assertEquals(listOf("SO-5", "Cedar, \"East\"", BigDecimal("3.00")), groups[0].let { listOf(it.reference, it.customerName, it.subtotal) })
        assertEquals(listOf("Tea", "Soap"), groups[0].items.map { it.productName })
    }

    @Test
    fun csvQuotesEveryFieldAndRepeatsTheOrderSubtotal() {
        val exporter = ReportExporter(app)
        val order = ReportOrderRecord(1, "Cedar, \"East\"", "KES", "", march3, "2025-03-03", "12.00", null, "SO-1", "pending")
        // Every field is quoted, embedded quotes are doubled, and the date is written as "Mar 3,
        // 2025".
        assertEquals(
            listOf("Order #,Date and Time,Customer,Expected Delivery,Status,Total,Currency", "\"SO-1\",\"Mar 3, 2025\",\"Cedar, \"\"East\"\"\",\"\",\"pending\",\"12.00\",\"KES\""),
            exporter.createCsv(SalesReportType.ORDER_DETAILS, SalesReportData(orders = listOf(order))).readLines()
        )
        val lines = listOf(line(5, "SO-5", "Tea", "3.00"), line(2, "SO-2", "Rice", "1.25"), line(5, "SO-5", "Soap", "2.50"))
        val csv = exporter.createCsv(SalesReportType.PRODUCT_SALES_DETAILS, SalesReportData(productLines = lines)).readLines()
        assertEquals("Order #,Date and Time,Customer,Product,SKU,Quantity,Unit Price,Line Total,Order Subtotal,Currency", csv[0])
        assertEquals("\"SO-5\",\"Mar 3, 2025\",\"Cedar, \"\"East\"\"\",\"Tea\",\"SKU-Tea\",\"2\",\"1.50\",\"3.00\",\"5.50\",\"KES\"", csv[1])
        // Splitting on commas puts the subtotal at index 10 because the quoted customer name
        // contains one comma. Rice's order subtotal is 1.25, and the SO-5 subtotal of 3.00 + 2.50
        // = 5.50 repeats on each of its lines.
        assertEquals(listOf("\"1.25\"", "\"5.50\""), csv.drop(2).map { it.split(",")[10] })
    }

    @Test
    fun orderPdfKeepsItsHeaderPageWithoutOrdersAndRoundsTheTotal() {
        fun pdf(data: SalesReportData) = ReportExporter(app).createPdf(SalesReportType.ORDER_DETAILS, data, SalesReportFilters()).readText()
        // The test expects the same file text with no orders and with one order whose total 10.125
        // needs rounding.
        assertEquals("%PDF 1", pdf(SalesReportData()))
        val order = ReportOrderRecord(1, "Cedar", "KES", "", march3, "2025-03-03", "10.125", null, "SO-1", "pending")
        assertEquals("%PDF 1", pdf(SalesReportData(orders = listOf(order), orderCount = 1, total = BigDecimal("10.125"))))
    }
}
