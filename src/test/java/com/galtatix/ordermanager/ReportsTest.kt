/*
 * Drives the reports screen from end to end. It first writes one more submitted order straight
 * into Room. It then narrows the report by customer, status and date, clearing between steps, and
 * checks the summary line after each change. Finally it exports the filtered orders as CSV and the
 * product view as PDF, and follows each launched intent back to the file the app wrote under the
 * cache's reports folder. The steps build on one another, so a filter set earlier stays in force
 * until clearFiltersButton is clicked.
 */
package com.galtatix.ordermanager

import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class ReportsTest : AppTest() {
    @Test
    fun reportsFilterAndExportTheOrdersInRoom() {
        signIn()
        runBlocking {
            val now = System.currentTimeMillis()
            val id = DraftRepository(database).save(
                OrderDraftEntity(customerId = 102, customerName = "Cedar Grocers", customerArea = "Kilimani", ownerUsername = "amina", salesRepId = 11, salesRepName = "Amina Wanjiru", businessId = 1, businessName = "Lakeside Provisions Ltd", currency = "KES", expectedDelivery = "2026-12-20", notes = "", createdAt = now, updatedAt = now),
                listOf(OrderDraftItemEntity(draftId = 0, productId = 203, productName = "Mango Juice 1L", sku = "BEV-JUI-1L", quantity = 3, unitPrice = "220.00", lineTotal = "660.00"))
            )
            // markSubmitted gives the saved draft server id 900, reference SO-000900, status
            // pending and value 660.00 in KES. With the order already present, that makes the
            // starting summary of two orders: 660.00 + 2,220.00 = 2,880.00.
            database.draftDao().markSubmitted(id, 900, "SO-000900", "pending", "660.00", "KES", "", now)
        }
        val home = launch(HomeActivity::class.java).get()
        click(home, R.id.reportsCard)
        val reports = launch(ReportsActivity::class.java, nextActivity()).get()
        val summary = reports.findViewById<TextView>(R.id.reportSummary)
        // Polls until the summary equals the text exactly, so the two spaces on each side of the
        // bullet and the grouping comma must match too.
        fun shows(text: String) = waitUntil { summary.text.toString() == text }
        // Waits until the dropdown's adapter holds the wanted position, then calls its item
        // listener with a null parent and view, so the activity's listener must work from the
        // position alone.
        fun pick(id: Int, position: Int) {
            val input = reports.findViewById<AutoCompleteTextView>(id)
            waitUntil { (input.adapter?.count ?: 0) > position }
            input.onItemClickListener.onItemClick(null, null, position, position.toLong())
        }
        shows("2 orders  •  KES 2,880.00")

        // Customer entry 2 leaves only the 660.00 order inserted above.
        pick(R.id.customerInput, 2)
        shows("1 orders  •  KES 660.00")
        // Adding status entry 1 to that customer filter matches nothing. The empty summary has no
        // currency, hence the blank before 0.00, and the empty state view is shown.
        pick(R.id.statusInput, 1)
        shows("0 orders  •   0.00")
        assertTrue(reports.findViewById<TextView>(R.id.emptyState).isShown)
        click(reports, R.id.clearFiltersButton)
        shows("2 orders  •  KES 2,880.00")

        // DatePickerDialog months are zero-based, so month 2 is March. A start date in that month
        // keeps only the order created at test time, and an end date the day before that start
        // leaves an empty range.
        click(reports, R.id.startDateInput)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2025, 2, 4)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shows("1 orders  •  KES 660.00")
        click(reports, R.id.endDateInput)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2025, 2, 3)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shows("0 orders  •   0.00")
        click(reports, R.id.clearFiltersButton)

        // With the filters cleared, status entry 1 on its own keeps the other order, worth
        // 2,220.00, which is the one the CSV must contain.
        pick(R.id.statusInput, 1)
        shows("1 orders  •  KES 2,220.00")
        click(reports, R.id.exportCsvButton)
        val view = nextActivity()
        assertEquals(Intent.ACTION_VIEW to "text/csv", view.action to view.type)
        // The CSV holds a header line plus one row per order, with quoted fields, so its single
        // row begins with the quoted reference.
        val csv = reportFile(view.data!!).readLines()
        assertEquals(2, csv.size)
        assertTrue(csv[1].startsWith("\"SO-000501\","))

        // Report type 1 breaks the same filtered order into product lines: two lines totalling 6
        // units, with one list row per line.
        pick(R.id.reportTypeInput, 1)
        shows("2 product lines  •  6 units  •  1 orders  •  KES 2,220.00")
        assertEquals(2, reports.findViewById<RecyclerView>(R.id.reportList).adapter!!.itemCount)
        // Robolectric has no chooser activity, so one is registered with an ACTION_CHOOSER filter.
        // checkActivities(true) then makes startActivity throw for any intent that nothing
        // resolves.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(chooser)
            addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        shadowOf(app).checkActivities(true)
        click(reports, R.id.exportPdfButton)
        // The PDF share arrives wrapped in a chooser intent, and the actual send intent is its
        // EXTRA_INTENT extra.
        val share = nextActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", share.action to share.type)
        val pdf = reportFile(share.getParcelableExtra(Intent.EXTRA_STREAM)!!)
        assertEquals("%PDF 1", pdf.readText())
    }

    /**
     * Checks that the URI carries the app's own authority, then maps its last path segment back to
     * cacheDir/reports, where the export must have been written.
     */
    private fun reportFile(uri: Uri): File {
        assertEquals("com.galtatix.ordermanager.files", uri.authority)
        return File(app.cacheDir, "reports/" + uri.lastPathSegment)
    }
}
