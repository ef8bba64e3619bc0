/*
 * Tests how the app fills and refreshes its local copy of customers, categories and products from
 * the fake backend through `BootstrapRepository` and `InitialSyncActivity`. With no saved cursor a
 * full snapshot is loaded, and with one only the changes since that cursor are applied.
 * `localCounts` returns customers, categories and products in that order. Manual sync, launched
 * with `EXTRA_MANUAL_SYNC`, reports a distinct status for success, offline, partial failure and
 * required sign-in. The last test exercises `applyDelta` directly, where removals run before
 * upserts.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galtatix.ordermanager.data.AuthenticationRepository
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.network.CategoryDto
import com.galtatix.ordermanager.network.CustomerDto
import com.galtatix.ordermanager.network.DeltaSyncResponse
import com.galtatix.ordermanager.network.ProductDto
import com.galtatix.ordermanager.session.SessionManager
import com.google.gson.Gson
import device.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class InitialSyncTest : AppTest() {
    private val session get() = SessionManager(app)
    private val repository get() = BootstrapRepository(database)

    /**
     * The phone number is built from the id, so each customer gets a distinct one.
     */
    private fun customer(id: Long, name: String) = CustomerDto(id, name, "0722000$id", "", "Ruaka", "")
    private fun product(id: Long, category: Long, images: List<String> = emptyList()) =
        ProductDto(id, category, "Product $id", "SKU-$id", "", "10.00", "1.00", "5", "", images)

    @Test
    fun firstRunFillsRoomRecoversOrdersSavesCursorAndOpensHome() {
        backend.putCustomer(customer(107, "Hilltop Stores"))
        signIn()
        runBlocking {
            // The seeded six customers plus customer 107 give 7, alongside 3 categories and 10
            // products.
            assertEquals(Triple(7, 3, 10), repository.localCounts())
            assertEquals("Hilltop Stores", database.syncDao().getCustomer(107)?.name)
            // The server's order 501 is recovered as a local draft in SUBMITTED state, keeping the
            // server status and its item names.
            val order = database.draftDao().findByServerIdentity(501, "seed-order-501")!!
            assertEquals("SUBMITTED", order.localState)
            assertEquals("delivered", order.serverStatus)
            assertEquals(listOf("Highland Black Tea 500g", "Pishori Rice 2kg"), database.draftDao().getItems(order.id).map { it.productName })
        }
        assertEquals(1L, session.syncCursor())
    }

    @Test
    fun withCursorAppliesDeltaAndOpensHome() {
        signIn()
        backend.putCustomer(customer(107, "Hilltop Stores"))
        backend.removeCustomer(106)
        backend.putCategory(CategoryDto(4, "Snacks"))
        backend.removeProduct(210)
        val sync = launch(InitialSyncActivity::class.java).get()
        assertEquals(HomeActivity::class.java.name, nextActivity().component?.className)
        assertEquals("Updates synchronized", sync.findViewById<TextView>(R.id.syncStatus).text.toString())
        // One added and one removed customer are reported as "2 customers synced".
        assertEquals("2 customers synced", sync.findViewById<TextView>(R.id.customerSyncText).text.toString())
        runBlocking {
            assertEquals(Triple(6, 4, 9), repository.localCounts())
            assertNull(database.syncDao().getCustomer(106))
            assertNull(database.syncDao().getProduct(210))
        }
        // The test expects the cursor to advance to 4 after the four backend changes.
        assertEquals(4L, session.syncCursor())
    }

    @Test
    fun refusedSnapshotKeepsNoCursorAndRetrySucceeds() {
        signIn()
        // Clearing the cursor forces a full snapshot, and the expired token makes the backend
        // refuse it.
        session.clearSyncCursor()
        backend.expireAccessTokens("amina")
        val sync = launch(InitialSyncActivity::class.java).get()
        waitUntil { sync.findViewById<View>(R.id.retryButton).visibility == View.VISIBLE }
        assertEquals("Your session has expired. Please sign in again.", sync.findViewById<TextView>(R.id.syncStatus).text.toString())
        // A refused snapshot must not store a cursor, or the next run would ask for a delta it
        // never had a base for.
        assertFalse(session.hasSyncCursor())
        // Passing true forces a token refresh, so the retry runs with a valid access token.
        runBlocking { AuthenticationRepository(session).ensureAccessToken(true, session.token()) }
        click(sync, R.id.retryButton)
        assertEquals(HomeActivity::class.java.name, nextActivity().component?.className)
        assertEquals(0L, session.syncCursor())
    }

    @Test
    fun manualSyncReportsEachStatus() {
        signIn()
        // Launches a manual sync and waits until the status leaves "Syncing...", meaning the sync
        // has finished one way or the other.
        fun manual(): InitialSyncActivity {
            val intent = Intent(app, InitialSyncActivity::class.java).putExtra(InitialSyncActivity.EXTRA_MANUAL_SYNC, true)
            val sync = launch(InitialSyncActivity::class.java, intent).get()
            waitUntil { sync.findViewById<TextView>(R.id.syncStatus).text.toString() != "Syncing..." }
            return sync
        }
        fun status(sync: InitialSyncActivity) = sync.findViewById<TextView>(R.id.syncStatus).text.toString()

        backend.removeCustomer(106)
        val done = manual()
        assertEquals("Sync complete", status(done))
        waitUntil { done.isFinishing }
        // A cursor is present, so removing customer 106 arrives as a delta: 6 − 1 = 5 customers.
        // The successful manual sync also finishes its activity.
        runBlocking { assertEquals(5, repository.localCounts().first) }
        assertEquals(1L, session.syncCursor())

        Device.setOnline(false)
        val offline = manual()
        // When offline, the screen reports that local data is kept and shows the retry button.
        assertEquals("No internet connection. Your offline data is safe.", status(offline))
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.retryButton).visibility)
        Device.setOnline(true)

        session.clearSyncCursor()
        // With no cursor, the test expects a manual sync to report that some data could not be
        // synchronized.
        assertEquals("Some data could not be synchronized. Your offline data is safe.", status(manual()))

        session.markServerAuthenticationRequired()
        // The server-authentication flag takes over and produces the sign-in message instead of a
        // sync.
        assertEquals("Online sign-in required to synchronize.", status(manual()))
    }

    @Test
    fun applyDeltaRemovesBeforeUpserting() = runBlocking {
        repository.cacheCustomers(listOf(customer(1, "Alpha"), customer(2, "Beta")))
        repository.cacheCatalog(listOf(CategoryDto(1, "Tea"), CategoryDto(2, "Soap")), listOf(product(1, 1), product(2, 2)))
        repository.applyDelta(
            DeltaSyncResponse(
                true,
                customer_upserts = listOf(customer(1, "Alpha Two"), customer(3, "Gamma")),
                customer_removals = listOf(1, 2),
                category_removals = listOf(2),
                product_upserts = listOf(product(1, 1, listOf("a.png", "", "a.png"))),
                product_removals = listOf(2),
            )
        )
        val dao = database.syncDao()
        assertEquals(listOf("Alpha Two", "Gamma"), dao.getCustomerPage("", 10, 0).map { it.name })
        assertEquals(listOf("Tea"), dao.getCategories().map { it.name })
        assertNull(dao.getProduct(2))
        assertEquals("[\"a.png\"]", dao.getProduct(1)?.imagesJson)
        assertEquals(Triple(2, 1, 1), repository.localCounts())

        // The server may leave out the lists that have nothing in them.
        repository.applyDelta(Gson().fromJson("""{"ok":true,"has_changes":true,"customer_removals":[3]}""", DeltaSyncResponse::class.java))
        // Lists missing from the JSON are treated as empty, so only customer 3 is removed and
        // nothing else changes.
        assertEquals(listOf("Alpha Two"), dao.getCustomerPage("", 10, 0).map { it.name })
    }
}
