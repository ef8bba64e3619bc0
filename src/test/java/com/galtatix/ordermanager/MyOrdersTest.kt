/*
 * Tests `MyOrdersActivity` with three local orders. One is delivered and recovered by `signIn`,
 * one is queued, and one is queued and then refused by the server. The test checks each row's
 * reference, total and sync button, and syncs the queued and refused rows from their buttons. It
 * reads the resulting toast, then opens the review screen from the synced row. `row` waits for a
 * laid-out row whose state text matches, since rows bind asynchronously.
 */
package com.galtatix.ordermanager

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.OrderSubmissionRepository
import com.galtatix.ordermanager.session.SessionManager
import device.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen lets the `RecyclerView` lay out every row, because `children` only holds rows
 * that are actually laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
class MyOrdersTest : AppTest() {
    private fun MyOrdersActivity.row(state: String): View {
        var row: View? = null
        waitUntil { findViewById<RecyclerView>(R.id.orderList).children.firstOrNull { it.text(R.id.orderState) == state }.also { row = it } != null }
        return row!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun syncAndToast(row: View): String {
        ShadowToast.reset()
        row.findViewById<View>(R.id.syncNowButton).performClick()
        // Toasts are reset first so only this click's result is read. The longer timeout covers a
        // full sync round trip.
        waitUntil(30_000) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun listsOrdersSyncsEachOneAndOpensReview() {
        signIn()
        val pending = queueOrder(draftItem(201, "Tea", 2, "350.00"))
        // This line has quantity 0, and submitting it directly is expected to leave the order in
        // the Sync Failed state.
        val refusedId = queueOrder(draftItem(203, "Juice", 0, "220.00"))
        runBlocking { OrderSubmissionRepository(database, SessionManager(app)).submit(refusedId) }
        val screen = launch(MyOrdersActivity::class.java).get()
        // The three local orders are the delivered seeded order plus the two queued here.
        waitUntil { screen.findViewById<TextView>(R.id.orderCount).text == "3 local orders" }
        val delivered = screen.row("Delivered")
        assertEquals(listOf("SO-000501", "Baraka Mini Mart", ""), listOf(delivered.text(R.id.orderReference), delivered.text(R.id.customerName), delivered.text(R.id.syncNowButton)))
        assertEquals(View.GONE, delivered.findViewById<View>(R.id.syncNowButton).visibility)

        val queued = screen.row("Pending Sync")
        assertEquals(listOf("Local order", "KES 700.00", "Sync Now"), listOf(queued.text(R.id.orderReference), queued.text(R.id.orderTotal), queued.text(R.id.syncNowButton)))
        assertEquals("Sync complete", syncAndToast(queued))
        // After syncing, the same order shows as Pending with the server reference SO-000502.
        assertEquals("SO-000502", screen.row("Pending").text(R.id.orderReference))

        val refused = screen.row("Sync Failed")
        assertEquals("Retry Sync", refused.text(R.id.syncNowButton))
        assertEquals("This order could not be synchronized. It remains safe on this device.", syncAndToast(refused))
        Device.setOnline(false)
        // The row is looked up again because the list rebinds after each sync.
        assertEquals("No internet connection. Your order is safe and will sync when connected.", syncAndToast(screen.row("Sync Failed")))

        screen.row("Pending").performClick()
        val review = nextActivity()
        assertEquals(ReviewOrderActivity::class.java.name, review.component?.className)
        // The review screen receives the local draft id, not the server reference.
        assertEquals(pending, review.getLongExtra("draft_id", -1))
    }
}
