/*
 * Builds sales reports as CSV text or as paginated A4 PDFs in a "reports" folder under the app
 * cache, then hands the file to other apps through a FileProvider URI. createCsv and createPdf
 * each take a timestamped file from reportFile and fill it, and share or open take that returned
 * File. PDF drawing keeps one open page and a y cursor inside writePdf: newPage redraws the header
 * block, and ensureSpace or explicit checks decide when to break. Product reports are grouped per
 * order, and the order header is repeated on continuation pages. Dates in both formats go through
 * orderDate.
 */
package com.galtatix.ordermanager

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import com.galtatix.ordermanager.data.ProductOrderGroup
import com.galtatix.ordermanager.data.ProductReportGrouping
import com.galtatix.ordermanager.data.ReportMoneyFormatter
import com.galtatix.ordermanager.data.SalesReportData
import com.galtatix.ordermanager.data.SalesReportFilters
import com.galtatix.ordermanager.data.SalesReportType
import com.galtatix.ordermanager.session.SessionManager
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Date

class ReportExporter(private val context: Context) {
    fun createCsv(type: SalesReportType, data: SalesReportData): File =
        reportFile("csv").also { it.writeText(buildCsv(type, data)) }

    fun createPdf(
        type: SalesReportType,
        data: SalesReportData,
        filters: SalesReportFilters
    ): File = reportFile("pdf").also { writePdf(it, type, data, filters) }

    private fun reportFile(extension: String): File {
        val directory = File(context.cacheDir, "reports").apply { mkdirs() }
        // Names differ only by the millisecond clock, so two calls in the same millisecond with
        // the same extension resolve to the same file and the later write replaces the earlier
        // one.
        return File(directory, "order-manager-report-${System.currentTimeMillis()}.$extension")
    }

    fun share(file: File, mime: String) {
        // The authority is the package name plus ".files", which must match a FileProvider
        // declared in the manifest. getUriForFile throws IllegalArgumentException for a file
        // outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            // Setting the URI as ClipData lets the read-permission flag carry through the chooser
            // to the target app. Without it, the receiver may not be able to read the stream
            // extra.
            clipData = ClipData.newRawUri("Order Manager report", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "Share report"))
    }

    fun open(file: File, mime: String): Boolean {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mime)
            clipData = ClipData.newRawUri("Order Manager report", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // A missing viewer app or a refused grant yields false, so the caller can react instead of
        // crashing.
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        } catch (_: SecurityException) {
            false
        }
    }

    /**
     * ORDER_DETAILS writes one row per order, and other types write one row per product line.
     * Every field is passed through csv(), so commas inside values stay in their column.
     */
    private fun buildCsv(type: SalesReportType, data: SalesReportData): String = buildString {
        if (type == SalesReportType.ORDER_DETAILS) {
            appendLine("Order #,Date and Time,Customer,Expected Delivery,Status,Total,Currency")
            data.orders.forEach { order ->
                val date = orderDate(order.serverOrderId, order.orderedOn, order.createdAt)
                appendLine(
                    listOf(
                        order.serverReference, date, order.customerName,
                        order.expectedDelivery, order.serverStatus, order.total, order.currency
                    ).joinToString(",") { it.csv() }
                )
            }
        } else {
            val groups = ProductReportGrouping.group(data.productLines)
            // Each line's draftId is looked up here, so every line of one order repeats the same
            // order subtotal. If two groups share a draftId, associate keeps the last one. A line
            // whose draft has no group gets an empty field.
            val totalsByDraft = groups.associate { it.draftId to it.subtotal }
            appendLine(
                "Order #,Date and Time,Customer,Product,SKU,Quantity,Unit Price," +
                    "Line Total,Order Subtotal,Currency"
            )
            data.productLines.forEach { row ->
                val date = orderDate(row.serverOrderId, row.orderedOn, row.createdAt)
                appendLine(
                    listOf(
                        row.serverReference, date, row.customerName, row.productName,
                        row.sku, row.quantity.toString(), row.unitPrice, row.lineTotal,
                        totalsByDraft[row.draftId]?.toPlainString().orEmpty(), row.currency
                    ).joinToString(",") { it.csv() }
                )
            }
        }
    }

    /**
     * Wraps the value in quotes and doubles any inner quotes. For example, 5" pipe becomes "5""
     * pipe".
     */
    private fun String.csv(): String = "\"${replace("\"", "\"\"")}\""

    private fun writePdf(
        file: File,
        type: SalesReportType,
        data: SalesReportData,
        filters: SalesReportFilters
    ) {
        val document = PdfDocument()
        val session = SessionManager(context)
        val reportTitle = if (type == SalesReportType.ORDER_DETAILS) {
            "Order Details"
        } else {
            "Product Sales Details"
        }
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9f
            color = 0xFF102345.toInt()
        }
        val small = Paint(text).apply {
            textSize = 8f
            color = 0xFF64748B.toInt()
        }
        val bold = Paint(text).apply {
            textSize = 11f
            typeface = Typeface.DEFAULT_BOLD
        }
        val right = Paint(text).apply { textAlign = Paint.Align.RIGHT }
        val rightBold = Paint(bold).apply { textAlign = Paint.Align.RIGHT }
        val rightSmall = Paint(small).apply { textAlign = Paint.Align.RIGHT }
        val center = Paint(text).apply { textAlign = Paint.Align.CENTER }
        val centerSmall = Paint(small).apply { textAlign = Paint.Align.CENTER }
        val title = Paint(bold).apply { textSize = 18f }

        // These three variables are shared by the nested helpers below. page is null until the
        // first newPage and again after finish.
        var pageNumber = 0
        var page: PdfDocument.Page? = null
        var y = 0f

        // With no open page this does nothing, so it can run both before a new page and at the
        // end.
        fun finish() {
            page?.let(document::finishPage)
            page = null
        }

        fun newPage() {
            finish()
            pageNumber += 1
            // 595 by 842 points is A4 portrait. Page numbers start at 1 because pageNumber is
            // incremented first.
            val info = PdfDocument.PageInfo.Builder(595, 842, pageNumber).create()
            val activePage = document.startPage(info).also { page = it }
            val canvas = activePage.canvas
            // Tracing the header: title at 42, report title at 60, sales rep at 75, date range at
            // 88 (or 100 with an email line). The divider sits at 132 or 144, and content starts
            // at y 148 or 160.
            y = 42f

            canvas.drawText(
                session.businessName().ifBlank { "Order Manager" },
                36f,
                y,
                title
            )
            y += 18f
            canvas.drawText(reportTitle, 36f, y, bold)
            y += 15f
            canvas.drawText("Sales Rep: ${session.salesRepName()}", 36f, y, text)
            y += 13f

            session.businessEmail().takeIf(String::isNotBlank)?.let {
                canvas.drawText("Business contact: $it", 36f, y, small)
                y += 12f
            }

            canvas.drawText("Date range: ${dateRange(filters)}", 36f, y, small)
            y += 12f
            canvas.drawText(
                "Generated: ${ReportsAdapter.reportDateTime(System.currentTimeMillis())}",
                36f,
                y,
                small
            )
            y += 16f

            // The order summary rounds HALF_UP to two decimals; the product summary goes through
            // ReportMoneyFormatter.
            val summary = if (type == SalesReportType.ORDER_DETAILS) {
                "${data.orderCount} orders  •  ${data.currency} ${data.total.setScale(2, java.math.RoundingMode.HALF_UP)}"
            } else {
                "${data.lineCount} product lines  •  ${data.totalUnits} units  •  " +
                    "${data.orderCount} orders  •  ${data.currency} " +
                    ReportMoneyFormatter.format(data.total)
            }
            canvas.drawText(summary, 36f, y, bold)
            y += 16f
            canvas.drawLine(36f, y, 559f, y, Paint().apply { color = 0xFFD9E2EF.toInt() })
            y += 16f
        }

        fun ensureSpace(height: Float) {
            // 806 is the lowest baseline allowed, leaving 36 points at the bottom. A null page
            // means nothing has been drawn yet, so the first call opens page one.
            if (page == null || y + height > 806f) newPage()
        }

        // Draws the label at x 36 and the value at x 132, clipped to 78 characters. It does not
        // move y, so callers advance it themselves.
        fun line(label: String, value: String, extraGap: Float = 0f) {
            page!!.canvas.drawText(label, 36f, y + extraGap, small)
            page!!.canvas.drawText(value.clip(78), 132f, y + extraGap, text)
        }

        // Advances y by 14 + 16 + 11 = 41 points. The column headers sit at the same x positions
        // and alignments as the item values drawn below them.
        fun drawOrderHeader(group: ProductOrderGroup, continued: Boolean) {
            page!!.canvas.drawText(
                group.reference + if (continued) "  (continued)" else "",
                36f,
                y,
                bold
            )
            page!!.canvas.drawText(
                orderDate(group.serverOrderId, group.orderedOn, group.createdAt),
                330f,
                y,
                small
            )
            y += 14f
            page!!.canvas.drawText(group.customerName.clip(80), 36f, y, text)
            y += 16f
            page!!.canvas.drawText("Product / SKU", 46f, y, small)
            page!!.canvas.drawText("Qty", 355f, y, centerSmall)
            page!!.canvas.drawText("Unit Price", 455f, y, rightSmall)
            page!!.canvas.drawText("Line Total", 559f, y, rightSmall)
            y += 11f
        }

        if (type == SalesReportType.ORDER_DETAILS) {
            data.orders.forEach { order ->
                ensureSpace(68f)
                page!!.canvas.drawText(order.serverReference, 36f, y, bold)
                page!!.canvas.drawText("${order.currency} ${order.total}", 455f, y, bold)
                y += 14f
                line(
                    "Date",
                    orderDate(order.serverOrderId, order.orderedOn, order.createdAt)
                )
                y += 13f
                line("Customer", order.customerName)
                y += 13f
                line("Delivery", order.expectedDelivery.ifBlank { "Not specified" })
                y += 13f
                line("Status", order.serverStatus.replaceFirstChar { it.uppercase() })
                y += 12f
                page!!.canvas.drawLine(
                    36f,
                    y,
                    559f,
                    y,
                    Paint().apply { color = 0xFFE8EDF4.toInt() }
                )
                y += 13f
            }
        } else {
            ProductReportGrouping.group(data.productLines).forEach { order ->
                ensureSpace(75f)
                drawOrderHeader(order, false)
                order.items.forEach { item ->
                    val nameLines = wrapText(item.productName, text, 275f)
                    val detailLines = wrapText(
                        item.sku.ifBlank { "No SKU" },
                        small,
                        275f
                    )
                    // Height is 11 points per wrapped line plus 7. For example, 2 name lines and 1
                    // SKU line give 3 × 11 + 7 = 40; 28 is the floor.
                    val rowHeight = maxOf(
                        28f,
                        (nameLines.size + detailLines.size) * 11f + 7f
                    )
                    // A row that would cross the bottom moves whole to a new page, under a
                    // repeated header marked "(continued)".
                    if (y + rowHeight > 806f) {
                        newPage()
                        drawOrderHeader(order, true)
                    }
                    val top = y
                    var textY = top
                    nameLines.forEach {
                        page!!.canvas.drawText(it, 46f, textY, text)
                        textY += 11f
                    }
                    detailLines.forEach {
                        page!!.canvas.drawText(it, 46f, textY, small)
                        textY += 11f
                    }
                    // Quantity and both prices share the baseline of the first name line, not the
                    // row's last line.
                    page!!.canvas.drawText(item.quantity.toString(), 355f, top, center)
                    page!!.canvas.drawText(
                        ReportMoneyFormatter.format(item.unitPrice),
                        455f,
                        top,
                        right
                    )
                    page!!.canvas.drawText(
                        ReportMoneyFormatter.format(item.lineTotal),
                        559f,
                        top,
                        right
                    )
                    y = top + rowHeight
                }
                // Keeps the subtotal row with the order. If it does not fit, the header is
                // repeated before it on the next page.
                if (y + 35f > 806f) {
                    newPage()
                    drawOrderHeader(order, true)
                }
                page!!.canvas.drawText("Order Subtotal", 455f, y, rightBold)
                page!!.canvas.drawText(
                    "${order.currency} ${ReportMoneyFormatter.format(order.subtotal)}",
                    559f,
                    y,
                    rightBold
                )
                y += 13f
                page!!.canvas.drawLine(36f, y, 559f, y, Paint().apply { color = 0xFFD9E2EF.toInt() })
                y += 16f
            }
            // Reserves room for the whole total block, which spans 17 + 13 + 13 + 15 points plus
            // the grand total line.
            ensureSpace(85f)
            page!!.canvas.drawText("Report Total", 36f, y, title)
            y += 17f
            line("Total Orders", data.orderCount.toString())
            y += 13f
            line("Product Lines", data.lineCount.toString())
            y += 13f
            line("Total Units", data.totalUnits.toString())
            y += 15f
            page!!.canvas.drawText("Grand Total", 36f, y, bold)
            page!!.canvas.drawText(
                "${data.currency} ${ReportMoneyFormatter.format(data.total)}",
                559f,
                y,
                rightBold
            )
        }

        // A report with no orders still gets its header page.
        if (page == null) newPage()
        // PdfDocument.writeTo throws if a page is still open, so the last page must be finished
        // first.
        finish()
        FileOutputStream(file).use { document.writeTo(it) }
        // Releases the document after writing; no pages can be added after this.
        document.close()
    }

    /**
     * Greedy word wrap: words are added to a line while the measured width stays within maxWidth.
     * For example, at 275 points, words fill line one until the next word would overflow, and that
     * word starts line two.
     */
    private fun wrapText(value: String, paint: Paint, maxWidth: Float): List<String> {
        if (value.isBlank()) return listOf("")
        val result = mutableListOf<String>()
        var line = ""

        fun commit() {
            if (line.isNotBlank()) result += line
            line = ""
        }

        value.split(Regex("\\s+")).forEach { word ->
            val candidate = if (line.isBlank()) word else "$line $word"
            if (paint.measureText(candidate) <= maxWidth) {
                line = candidate
                return@forEach
            }
            commit()
            if (paint.measureText(word) <= maxWidth) {
                line = word
                return@forEach
            }
            // A word wider than the line is broken character by character.
            word.forEach { character ->
                val next = line + character
                // The first character is always accepted, even if it alone is wider than maxWidth.
                // This prevents an endless loop of empty lines.
                if (line.isNotEmpty() && paint.measureText(next) > maxWidth) {
                    result += line
                    line = character.toString()
                } else {
                    line = next
                }
            }
        }
        commit()
        // Always returns at least one entry, so the row-height sum in writePdf counts at least one
        // line for each of name and SKU.
        return result.ifEmpty { listOf("") }
    }

    /**
     * Medium-length dates use the device's default locale and time zone. A missing start or end
     * becomes "All dates" or "Present".
     */
    private fun dateRange(filters: SalesReportFilters): String {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val from = filters.startMillis?.let { format.format(Date(it)) } ?: "All dates"
        val to = filters.endMillis?.let { format.format(Date(it)) } ?: "Present"
        return "$from – $to"
    }

    /**
     * For an order with a server id, the session's stored flag decides whether the time is shown.
     * With no id, or no stored flag, fallbackTimeAvailable judges from createdAt. A new
     * SessionManager is built on every call.
     */
    private fun orderDate(serverOrderId: Long?, orderedOn: String, createdAt: Long): String {
        val session = SessionManager(context)
        val knownAvailability = serverOrderId?.let { session.orderTimeAvailability(it) }
        val hasTime = knownAvailability
            ?: ReportsAdapter.fallbackTimeAvailable(createdAt)
        return ReportsAdapter.reportDateTime(orderedOn, createdAt, hasTime)
    }

    /**
     * Keeps the result at the limit including the ellipsis: a 100-character name clipped to 78
     * becomes 77 characters plus "…".
     */
    private fun String.clip(limit: Int): String =
        if (length > limit) take(limit - 1) + "…" else this
}
