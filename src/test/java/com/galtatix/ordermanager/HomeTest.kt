/*
 * Robolectric tests of `HomeActivity` after `signIn`. The first checks that the business name, rep
 * name and counts come from the seeded data, and that each card starts its screen. The second
 * checks that the home screen listens for network changes only after the session is marked as
 * needing server authentication. Once marked, a network becoming available should show a toast
 * asking for online sign-in.
 */
package com.galtatix.ordermanager

import android.net.ConnectivityManager
import android.widget.TextView
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    @Test
    fun showsNamesAndCountsAndOpensEachCard() {
        signIn()
        val home = launch(HomeActivity::class.java).get()
        // The counts are filled asynchronously, so the test waits for both before asserting the
        // other texts.
        waitUntil { text(home, R.id.orderCount) == "1 offline order" && text(home, R.id.customerCount).isNotEmpty() }
        assertEquals("Lakeside Provisions Ltd", text(home, R.id.businessName))
        assertEquals("Amina Wanjiru", text(home, R.id.salesRepName))
        assertEquals("6 assigned customers", text(home, R.id.customerCount))
        assertEquals("3 categories • 10 products", text(home, R.id.catalogCount))
        mapOf(
            R.id.customersCard to CustomersActivity::class.java,
            R.id.ordersCard to MyOrdersActivity::class.java,
            R.id.reportsCard to ReportsActivity::class.java,
            R.id.productsCard to ProductCatalogueActivity::class.java,
        ).forEach { (card, screen) ->
            click(home, card)
            // Each click is expected to start exactly the activity mapped to that card, read from
            // the next started intent.
            assertEquals(screen.name, nextActivity().component?.className)
        }
    }

    @Test
    fun promptsOnlineSignInOnlyWhenThePendingSessionNeedsIt() {
        signIn()
        runBlocking {
            database.draftDao().insertDraft(
                OrderDraftEntity(
                    customerId = 101, customerName = "Baraka Mini Mart", customerArea = "Westlands", ownerUsername = "amina",
                    salesRepId = 11, salesRepName = "Amina Wanjiru", businessId = 1, businessName = "Lakeside Provisions Ltd",
                    currency = "KES", expectedDelivery = "2026-12-20", notes = "", createdAt = 5, updatedAt = 5,
                    clientOrderId = "c-1", localState = "PENDING_SYNC",
                )
            )
        }
        val prompt = "Sign in online to synchronize pending orders."
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Only callbacks whose enclosing class is `HomeActivity` count, so callbacks registered by
        // other code are ignored.
        fun homeCallbacks() = shadowOf(connectivity).networkCallbacks.filter { it.javaClass.enclosingClass == HomeActivity::class.java }

        val home = launch(HomeActivity::class.java)
        // Without the server-authentication flag, the home screen registers no callback at all.
        assertEquals(0, homeCallbacks().size)
        SessionManager(app).markServerAuthenticationRequired()
        // The lifecycle round trip makes the screen re-check the flag, after which a callback
        // exists. Firing `onAvailable` with the active network should raise the prompt toast.
        home.pause().stop().restart().resume()
        homeCallbacks().forEach { it.onAvailable(connectivity.activeNetwork!!) }
        waitUntil { ShadowToast.getTextOfLatestToast() == prompt }
    }
}
