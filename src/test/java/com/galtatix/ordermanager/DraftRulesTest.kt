/*
 * Checks the rules `DraftRepository` keeps when it saves, totals, submits, edits and cancels order
 * drafts in the test database. The top-level helpers are shared by other tests. `draftItem` builds
 * one line with its derived totals. `saveOrderDraft` stores a draft for a fixed customer owned by
 * "amina" and can add a delivery date. `queueOrder` also prepares that draft for submission, which
 * moves it to PENDING_SYNC. `storedDraft` reads the raw row through the DAO, so state checks
 * bypass the repository.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.RoundingMode

/**
 * Line total is price × quantity, and commission is the line total × percent / 100, rounded
 * half-up to two places. For example, "350.00" × 2 gives 700.00, and 12.50% of that gives 87.50.
 * `setScale(2)` here has no rounding mode, so prices must carry at most two decimals.
 */
fun draftItem(productId: Long, name: String, quantity: Int, price: String, commission: String = "0.00") =
    (price.toBigDecimal() * quantity.toBigDecimal()).let { line ->
        OrderDraftItemEntity(
            draftId = 0, productId = productId, productName = name, sku = "", quantity = quantity, unitPrice = price,
            lineTotal = line.setScale(2).toPlainString(), commissionPercent = commission,
            commissionAmount = (line * commission.toBigDecimal()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString()
        )
    }

fun AppTest.saveOrderDraft(vararg items: OrderDraftItemEntity, delivery: String = ""): Long = runBlocking {
    val drafts = DraftRepository(database)
    val id = drafts.save(
        OrderDraftEntity(
            customerId = 101, customerName = "Baraka Mini Mart", customerArea = "Westlands", ownerUsername = "amina",
            salesRepId = 11, salesRepName = "Amina Wanjiru", businessId = 1, businessName = "Lakeside Provisions Ltd",
            currency = "KES", expectedDelivery = "", notes = "", createdAt = 0, updatedAt = 0
        ),
        items.toList()
    )
    // The date is only written when one is given, so the default leaves `expectedDelivery` blank,
    // and tests use that to mean a draft with no date.
    if (delivery.isNotEmpty()) drafts.updateDetails(id, delivery, "")
    id
}

/**
 * The delivery date is fixed so submission is allowed, and `!!` makes the test fail right here if
 * `prepareSubmission` refuses the draft.
 */
fun AppTest.queueOrder(vararg items: OrderDraftItemEntity): Long =
    saveOrderDraft(*items, delivery = "2026-12-20").also { runBlocking { DraftRepository(database).prepareSubmission(it)!! } }

fun AppTest.storedDraft(draftId: Long) = runBlocking { database.draftDao().getDraft(draftId)!! }

class DraftRulesTest : AppTest() {
    private val drafts get() = DraftRepository(database)
    private val tea = draftItem(201, "Tea", 2, "350.00", "12.50")

    @Test
    fun savingKeepsDetailsReplacesItemsAndSumsTotals() = runBlocking {
        // The test expects the total to be summed from the stored `lineTotal` strings, not
        // recomputed from price, and then rounded: 10.005 + 2.5 = 12.505, shown as "12.51".
        val id = saveOrderDraft(tea.copy(lineTotal = "10.005"), tea.copy(lineTotal = "2.5"))
        val created = drafts.load(id)!!.draft
        assertEquals("12.51", created.totalValue)
        assertTrue(created.clientOrderId.isNotBlank() && created.orderedOn.isNotBlank())
        drafts.updateDetails(id, "2026-12-20", "Gate B")
        // Saving again with the same id returns that id and replaces the items, but the delivery
        // date and notes set by `updateDetails` survive even though the passed entity blanks them,
        // and `clientOrderId` is kept.
        assertEquals(id, drafts.save(created.copy(notes = "", expectedDelivery = ""), listOf(tea)))
        val saved = drafts.load(id)!!
        assertEquals(listOf(201L to 2), saved.items.map { it.productId to it.quantity })
        assertEquals(listOf("2026-12-20", "Gate B", "700.00", created.clientOrderId),
            with(saved.draft) { listOf(expectedDelivery, notes, totalValue, clientOrderId) })
        assertEquals(id, drafts.latestDraftForCustomer(101, "amina")!!.draft.id)
        // Lookup is scoped to the owner username, so another rep gets null for the same customer.
        assertNull(drafts.latestDraftForCustomer(101, "brian"))
        assertNull(drafts.load(id + 1))
    }

    @Test
    fun submissionIsRefusedWithoutItemsDateOrDraftState() = runBlocking {
        // Submission is refused for a draft with no delivery date, a draft with no items, and an
        // id that does not exist.
        assertNull(drafts.prepareSubmission(saveOrderDraft(tea)))
        assertNull(drafts.prepareSubmission(saveOrderDraft(delivery = "2026-12-20")))
        assertNull(drafts.prepareSubmission(999))
        val id = queueOrder(tea)
        assertEquals("PENDING_SYNC", storedDraft(id).localState)
        // Once queued, the draft is no longer offered as the customer's latest editable draft.
        assertNull(drafts.latestDraftForCustomer(101, "amina")?.takeIf { it.draft.id == id })
        // Saving a pending order still returns its id but leaves its single item in place, and the
        // following `updateDetails` is also ignored.
        assertEquals(id, drafts.save(storedDraft(id), emptyList()))
        assertEquals(1, drafts.load(id)!!.items.size)
        drafts.updateDetails(id, "2027-01-01", "late")
        assertEquals("2026-12-20", storedDraft(id).expectedDelivery)
        assertNull(drafts.prepareSubmission(id))
        assertEquals(listOf(id), drafts.pendingOrderIds())
    }

    @Test
    fun queuedOrdersCanBeEditedOrCancelledOnlyWhilePending() = runBlocking {
        val edited = queueOrder(tea)
        // `beginEdit` moves a pending order back to DRAFT once. After that, both `beginEdit` and
        // `cancelPending` return false because the order is no longer pending.
        assertTrue(drafts.beginEdit(edited))
        assertEquals("DRAFT", storedDraft(edited).localState)
        assertFalse(drafts.beginEdit(edited))
        assertFalse(drafts.cancelPending(edited))
        val cancelled = queueOrder(tea)
        // Cancelling is accepted only while the order is pending, and the test expects a CANCELLED
        // order to refuse both editing and resubmission.
        assertTrue(drafts.cancelPending(cancelled))
        assertEquals("CANCELLED", storedDraft(cancelled).localState)
        assertFalse(drafts.beginEdit(cancelled))
        assertNull(drafts.prepareSubmission(cancelled))
    }
}
