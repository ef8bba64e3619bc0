/*
 * Exercises the order review screen. A fresh draft shows its totals, is refused without a delivery
 * date and is then submitted. A queued order is cancelled, or sent back to the product screen for
 * editing. An order the server rejects shows the server's message and goes through once the
 * product is restored. Each check reads either the screen's views or the stored Room row, and
 * waitUntil covers the screen's loading and submission.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.network.ProductDto
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewOrderTest : AppTest() {
    /**
     * Product 201, quantity 2 at 350.00, which gives a 700.00 line.
     */
    private val tea = draftItem(201, "Highland Black Tea 500g", 2, "350.00", "12.50")

    /**
     * Opens the review screen for one stored draft by passing its Room id in the draft_id extra.
     */
    private fun open(draftId: Long) =
        launch(ReviewOrderActivity::class.java, Intent(app, ReviewOrderActivity::class.java).putExtra("draft_id", draftId)).get()

    private fun ReviewOrderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ReviewOrderActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsOrderRefusesMissingDateAndSubmitsToServer() {
        signIn()
        val id = saveOrderDraft(tea, draftItem(203, "Mango Juice 1L", 1, "220.00", "8.00"))
        val screen = open(id)
        waitUntil { screen.text(R.id.syncState) == "Draft" }
        // The item count sums quantities (2 + 1 = 3), and the subtotal is 2 × 350.00 + 220.00 =
        // 920.00. The grand total equals the subtotal, so the commission is shown but not
        // deducted. 105.10 is 12.50% of 700.00 (87.50) plus 8.00% of 220.00 (17.60).
        assertEquals(listOf("Baraka Mini Mart", "3 items", "KES 920.00", "KES 105.10", "KES 920.00"),
            listOf(R.id.customerName, R.id.itemCount, R.id.subtotal, R.id.resellerCommission, R.id.grandTotal).map { screen.text(it) })
        val line = screen.findViewById<RecyclerView>(R.id.orderItems).getChildAt(0)
        assertEquals("2 × KES 350.00", line.findViewById<TextView>(R.id.quantityPrice).text.toString())

        // Without a delivery date, submission stops at the field error and the row stays DRAFT.
        click(screen, R.id.submitOrderButton)
        assertEquals("Expected delivery date is required", screen.findViewById<TextInputLayout>(R.id.expectedDeliveryLayout).error)
        assertEquals("DRAFT", storedDraft(id).localState)

        type(screen, R.id.expectedDeliveryInput, "2026-12-20")
        type(screen, R.id.notesInput, "Gate B")
        click(screen, R.id.submitOrderButton)
        // Submission waits on a server round trip, hence the 30-second limit. The state line then
        // carries the server's reference and status.
        waitUntil(30_000) { screen.text(R.id.syncState) == "Submitted • SO-000502 • pending" }
        assertEquals(listOf("SUBMITTED", "2026-12-20", "Gate B", "920.00"), with(storedDraft(id)) { listOf(localState, expectedDelivery, notes, serverValue) })
        // A submitted order offers no submit, edit or cancel action.
        assertFalse(screen.shown(R.id.submitOrderButton) || screen.shown(R.id.editOrderButton) || screen.shown(R.id.cancelOrderButton))
    }

    @Test
    fun pendingOrderCanBeCancelledOrTakenBackToProducts() {
        signIn()
        val cancelled = queueOrder(tea)
        val screen = open(cancelled)
        waitUntil { screen.text(R.id.syncState) == "Pending sync" }
        // A queued order cannot be submitted from here, only cancelled or edited.
        assertFalse(screen.shown(R.id.submitOrderButton))
        click(screen, R.id.cancelOrderButton)
        waitUntil { screen.text(R.id.syncState) == "Cancelled" }
        assertEquals("CANCELLED", storedDraft(cancelled).localState)
        assertFalse(screen.shown(R.id.editOrderButton))

        val edited = queueOrder(tea)
        val editing = open(edited)
        // The buttons only become usable once the order has loaded, so the test waits for cancel
        // to appear before clicking edit.
        waitUntil { editing.shown(R.id.cancelOrderButton) }
        // Editing opens ProductsActivity for the same customer (101) and draft id, turns the order
        // back into a DRAFT and finishes the review screen.
        click(editing, R.id.editOrderButton)
        val products = nextActivity()
        assertEquals(ProductsActivity::class.java.name, products.component?.className)
        assertEquals(listOf(101L, edited), listOf(products.getLongExtra("customer_id", -1), products.getLongExtra("draft_id", -1)))
        assertEquals("DRAFT", storedDraft(edited).localState)
        assertTrue(editing.isFinishing)
        val cart = launch(ProductsActivity::class.java, products).get()
        // The cart reloads the draft's single tea line: 2 × 350.00 = 700.00.
        waitUntil { cart.binding.cartTotal.text == "KES 700.00" }
    }

    @Test
    fun refusedOrderIsShownAndCanBeSubmittedAgain() {
        signIn()
        // With product 201 removed on the server, the submit is refused and the screen shows the
        // server's message after "Sync failed:".
        backend.removeProduct(201)
        val screen = open(saveOrderDraft(tea, delivery = "2026-12-20"))
        click(screen, R.id.submitOrderButton)
        waitUntil(30_000) { screen.text(R.id.syncState) == "Sync failed: Invalid line for product 201." }
        // A failed order offers submit and edit again.
        assertTrue(screen.shown(R.id.submitOrderButton) && screen.shown(R.id.editOrderButton))
        // Restoring the product lets the same draft succeed on the next submit.
        backend.putProduct(ProductDto(201, 1, "Highland Black Tea 500g", "BEV-TEA-500", "", "350.00", "12.50", "120", ""))
        click(screen, R.id.submitOrderButton)
        waitUntil(30_000) { screen.text(R.id.syncState) == "Submitted • SO-000502 • pending" }
    }
}
