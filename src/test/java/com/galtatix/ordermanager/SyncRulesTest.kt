/*
 * Checks the order sync rules. These cover how a page of server orders is merged into local Room
 * drafts, what a manual sync of one order or of every queued order reports, and which local states
 * may be synced. The order helper writes a draft with a chosen local state, client order id,
 * optional server id and any number of identical tea lines. The synced helper builds the server's
 * view of an order, and the recovery test passes one page of these to reconcilePage before reading
 * the rows back.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.ManualSyncCoordinator
import com.galtatix.ordermanager.data.ManualSyncPolicy
import com.galtatix.ordermanager.data.ManualSyncResult
import com.galtatix.ordermanager.data.ManualSyncStatus
import com.galtatix.ordermanager.data.OrderRecoveryPolicy
import com.galtatix.ordermanager.data.OrderRecoveryRepository
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import com.galtatix.ordermanager.network.SyncedOrderDto
import com.galtatix.ordermanager.network.SyncedOrderItemDto
import com.galtatix.ordermanager.session.SessionManager
import device.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SyncRulesTest : AppTest() {
    /**
     * Both are getters, so each use builds a fresh SessionManager or DAO from the current app and
     * database.
     */
    private val session get() = SessionManager(app)
    private val drafts get() = database.draftDao()

    private fun order(state: String, client: String, server: Long? = null, items: Int = 1) = runBlocking {
        val id = drafts.insertDraft(
            OrderDraftEntity(
                customerId = 101, customerName = "Baraka Mini Mart", customerArea = "Westlands", ownerUsername = "amina",
                salesRepId = 11, salesRepName = "Amina Wanjiru", businessId = 1, businessName = "Lakeside Provisions Ltd",
                currency = "KES", expectedDelivery = "2026-12-20", notes = "", createdAt = 5, updatedAt = 5,
                clientOrderId = client, localState = state, orderedOn = "2026-12-13", serverOrderId = server, serverStatus = "pending",
            )
        )
        // List(items) repeats the same line, so items = 0 gives a draft with no lines.
        drafts.insertItems(List(items) { OrderDraftItemEntity(draftId = id, productId = 201, productName = "Tea", sku = "BEV-TEA-500", quantity = 2, unitPrice = "350.00", lineTotal = "700.00") })
        id
    }

    /**
     * Every server order built here is for customer 102, is delivered, is worth 10.00 and has
     * time_available set to false.
     */
    private fun synced(id: Long, client: String?, createdAt: String?, items: List<SyncedOrderItemDto> = emptyList()) =
        SyncedOrderDto(id, client, "SO-$id", 102, "Cedar Grocers", "2025-03-03", status = "delivered", value = "10.00",
            currency = "KES", created_at = createdAt, time_available = false, items = items)

    @Test
    fun recoveryKeepsLocalOrdersAndTakesServerStateForSubmittedOnes() = runBlocking {
        val pending = order("PENDING_SYNC", "c-1")
        val submitted = order("SUBMITTED", "c-2", server = 701)
        OrderRecoveryRepository(database, session).reconcilePage(
            listOf(
                synced(700, "c-1", "2025-03-03T09:15:00Z"),
                synced(701, null, null, listOf(SyncedOrderItemDto(9, quantity = 1, unit_price = "5.00", line_total = "5.00"))),
                synced(702, "c-3", "2025-03-03T09:15:00Z", listOf(SyncedOrderItemDto(9, sku = "SKU-9", quantity = 1, unit_price = "5.00", line_total = "5.00"))),
            )
        )
        // An order still waiting to sync keeps its local state and status even though the server
        // already knows client id c-1. The server's time flag for id 700 is still stored in the
        // session.
        assertEquals("PENDING_SYNC", drafts.getDraft(pending)!!.localState)
        assertEquals("pending", drafts.getDraft(pending)!!.serverStatus)
        assertEquals(false, session.orderTimeAvailability(700))
        // The SUBMITTED draft is matched through server id 701 even though the server sends no
        // client id. It takes the server status but keeps its local createdAt of 5. Its lines are
        // replaced by the server's: a line with neither name nor sku becomes Product #9, and one
        // with only a sku takes the sku as its name.
        val updated = drafts.getDraft(submitted)!!
        assertEquals("delivered" to 5L, updated.serverStatus to updated.createdAt)
        assertEquals(listOf("Product #9"), drafts.getItems(submitted).map { it.productName })
        // Server order 702 has no local draft, so a new SUBMITTED row is created, with createdAt
        // parsed from the server's created_at into epoch milliseconds.
        val recovered = drafts.findByServerIdentity(702, "c-3")!!
        assertEquals("SUBMITTED" to 1740993300000L, recovered.localState to recovered.createdAt)
        assertEquals(listOf("SKU-9"), drafts.getItems(recovered.id).map { it.productName })
        // FAILED keeps the local pending status over the server's, and a DRAFT keeps its own
        // createdAt of 5 over the server's 9.
        assertEquals("pending", OrderRecoveryPolicy.reconciledStatus("FAILED", "pending", "delivered"))
        assertEquals(5L, OrderRecoveryPolicy.reconciledCreatedAt("DRAFT", 5L, 9L))
    }

    @Test
    fun syncOrderReportsEachStatus() {
        signIn()
        val coordinator = ManualSyncCoordinator(app)
        val retry = order("FAILED", "c-1")
        Device.setOnline(false)
        // Offline is reported before eligibility is checked.
        assertEquals(ManualSyncStatus.OFFLINE, runBlocking { coordinator.syncOrder(retry) }.status)
        Device.setOnline(true)
        // A missing id and an order already submitted both give NOT_ELIGIBLE.
        assertEquals(ManualSyncStatus.NOT_ELIGIBLE, runBlocking { coordinator.syncOrder(9999) }.status)
        assertEquals(ManualSyncStatus.NOT_ELIGIBLE, runBlocking { coordinator.syncOrder(order("SUBMITTED", "c-2")) }.status)
        // A FAILED draft with no lines comes back as PARTIAL_FAILURE and stays FAILED. The retried
        // order with lines succeeds and receives an SO- reference.
        val empty = order("FAILED", "c-3", items = 0)
        assertEquals(ManualSyncResult(ManualSyncStatus.PARTIAL_FAILURE, 1), runBlocking { coordinator.syncOrder(empty) })
        assertEquals(ManualSyncResult(ManualSyncStatus.SUCCESS, 1), runBlocking { coordinator.syncOrder(retry) })
        runBlocking {
            assertEquals("FAILED", drafts.getDraft(empty)!!.localState)
            assertEquals("SUBMITTED", drafts.getDraft(retry)!!.localState)
            assertTrue(drafts.getDraft(retry)!!.serverReference.startsWith("SO-"))
        }
    }

    @Test
    fun syncAllSubmitsPendingOrdersWithARefreshedToken() {
        signIn()
        val pending = order("PENDING_SYNC", "c-1")
        // With every access token expired, syncAll only succeeds if it obtains fresh tokens before
        // submitting.
        backend.expireAccessTokens("amina")
        assertEquals(ManualSyncResult(ManualSyncStatus.SUCCESS, 1), runBlocking { ManualSyncCoordinator(app).syncAll() })
        runBlocking {
            assertEquals("SUBMITTED", drafts.getDraft(pending)!!.localState)
            // After the sync, no pending order ids remain.
            assertNull(drafts.pendingOrderIds().firstOrNull())
        }
    }

    @Test
    fun manualSyncPolicyOffersSyncOnlyForQueuedOrFailedOrders() {
        // PENDING_SYNC, SUBMITTING and FAILED may be synced, while DRAFT and SUBMITTED may not.
        assertEquals(listOf(true, true, true, false, false), listOf("PENDING_SYNC", "SUBMITTING", "FAILED", "DRAFT", "SUBMITTED").map(ManualSyncPolicy::isEligible))
        // SUBMITTING is eligible yet gets no action label.
        assertEquals(listOf("Sync Now", "Retry Sync", null), listOf("PENDING_SYNC", "FAILED", "SUBMITTING").map(ManualSyncPolicy::actionLabel))
    }
}
