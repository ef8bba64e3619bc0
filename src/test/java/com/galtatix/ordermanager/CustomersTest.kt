/*
 * Covers the customer list and details: syncing the assigned customers, delayed search, paging of
 * locally cached rows, CustomerAdapter's handling of repeated ids, and the details screen with its
 * create-order action. Screens are launched through AppTest helpers and polled with waitUntil
 * until their text or row counts settle.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.CustomerEntity
import com.galtatix.ordermanager.network.CustomerDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CustomersTest : AppTest() {
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun listsSyncsServerPageSearchesAndOpensDetails() {
        signIn()
        // Puts an extra customer on the server before the list opens. The signed-in list then
        // reaches seven rows and shows the create button.
        backend.putCustomer(CustomerDto(107, "Hilltop Stores", "0722000107", "", "Ruaka", ""))
        val customers = launch(CustomersActivity::class.java).get()
        val list = customers.findViewById<RecyclerView>(R.id.customerList)
        waitUntil { text(customers, R.id.customerSummary) == "7 assigned customers" && list.adapter?.itemCount == 7 }
        assertEquals(View.VISIBLE, customers.findViewById<View>(R.id.createCustomerButton).visibility)

        // For 300 ms after typing, the summary must not change, so the search waits for input to
        // settle. The loop advances the main looper and real time in 10 ms steps.
        val searchDue = SystemClock.uptimeMillis() + 300
        type(customers, R.id.searchInput, "kilimani")
        while (SystemClock.uptimeMillis() < searchDue) {
            assertEquals("7 assigned customers", text(customers, R.id.customerSummary))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // One customer matches, and tapping it opens details for id 102.
        waitUntil { text(customers, R.id.customerSummary) == "1 matching customer" && list.adapter?.itemCount == 1 }

        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = nextActivity()
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals(102L, details.getLongExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, 0))
    }

    @Test
    fun pagesLocalCustomersWhileScrolling() {
        // Caches 60 customers without signing in. The first page shows 50 rows, scrolling loads
        // the other 10, and the create button is hidden in this state.
        runBlocking { BootstrapRepository(database).cacheCustomers(List(60) { CustomerDto(it + 1L, "Shop %02d".format(it), "", "", "", "") }) }
        val customers = launch(CustomersActivity::class.java).get()
        val list = customers.findViewById<RecyclerView>(R.id.customerList)
        waitUntil { text(customers, R.id.customerSummary) == "60 assigned customers" && list.adapter?.itemCount == 50 }
        assertEquals(View.GONE, customers.findViewById<View>(R.id.createCustomerButton).visibility)
        list.scrollBy(0, 100_000)
        waitUntil { list.adapter?.itemCount == 60 }
    }

    @Test
    fun adapterAppendsOnlyCustomersNotShown() {
        fun row(id: Long) = CustomerEntity(id, "Shop $id", "", "", "", "")
        val adapter = CustomerAdapter {}
        // submitList replaces the rows. append adds only ids not yet shown, including ids repeated
        // within the same batch, so 1, 2 then 2, 3, 3 gives three rows.
        adapter.submitList(listOf(row(1), row(2)))
        adapter.append(listOf(row(2), row(3), row(3)))
        assertEquals(3, adapter.itemCount)
        adapter.submitList(listOf(row(4)))
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun detailsShowCustomerAndCreateOrderOpensProductsForIt() {
        signIn()
        fun details(id: Long) = launch(CustomerDetailsActivity::class.java, Intent(app, CustomerDetailsActivity::class.java).putExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, id)).get()
        val shown = details(103)
        // Fields appear with labelled prefixes, a missing email reads Not provided, and the
        // initial is the name's first letter.
        waitUntil { text(shown, R.id.customerName) == "Duka la Mama Njeri" }
        assertEquals(
            listOf("D", "Kawangware", "Phone: 0722000103", "Email: Not provided", "Address: Stage 56, Naivasha Road"),
            listOf(R.id.customerInitial, R.id.customerArea, R.id.customerContact, R.id.customerEmail, R.id.customerAddress).map { text(shown, it) },
        )
        // Create order opens the product screen for this customer.
        click(shown, R.id.createOrderButton)
        val products = launch(ProductsActivity::class.java, nextActivity()).get()
        waitUntil { text(products, R.id.customerName) == "Duka la Mama Njeri" }

        // An id with no stored customer makes the details screen finish.
        val missing = details(999)
        waitUntil { missing.isFinishing }
    }
}
