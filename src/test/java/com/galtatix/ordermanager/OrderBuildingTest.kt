/*
 * Tests cart building in `ProductsActivity` for customer 101. The products are paged 50 at a time,
 * and search, category filtering and plus and minus buttons change quantities. Leaving with back
 * saves a draft, which is reloaded when the screen reopens and passed to the review screen by id.
 * A second test sends another customer's draft to an open cart and checks that neither draft takes
 * the other's items. The last test drives `ProductAdapter` directly, covering deduplication, price
 * and commission text, and the 0–999 quantity range.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.network.ProductDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w400dp-h2000dp")
class OrderBuildingTest : AppTest() {
    /**
     * Waits until the named product's row is laid out, clicks one of its buttons, then idles the
     * main looper so the click's work runs before the next step.
     */
    private fun ProductsActivity.tap(name: String, button: Int) {
        var row: View? = null
        waitUntil { binding.productList.children.firstOrNull { it.findViewById<TextView>(R.id.productName).text == name }.also { row = it } != null }
        row!!.findViewById<View>(button).performClick()
        idle()
    }

    /**
     * Waits until the adapter shows exactly the expected product ids in order, since the search
     * runs asynchronously.
     */
    private fun ProductsActivity.search(text: String, ids: List<Long>) {
        type(this, R.id.searchInput, text)
        waitUntil { adapter.displayedProductIds() == ids }
    }

    private val ProductsActivity.summary get() = listOf(binding.productSummary, binding.cartCount, binding.cartTotal).map { it.text.toString() }

    @Test
    fun buildsCartSavesDraftReopensItAndReviews() {
        (1..55).forEach { backend.putProduct(ProductDto(300L + it, 3, "Zinc Bucket %02d".format(it), "ZB-$it", "70$it", "100.00", "5.00", "9", "")) }
        signIn()
        val intent = Intent(app, ProductsActivity::class.java).putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, 101L)
        val screen = launch(ProductsActivity::class.java, intent).get()
        waitUntil { screen.adapter.itemCount == 50 }
        assertEquals(listOf("65 available products", "0 items", "KES 0.00"), screen.summary)
        idle()
        // Scrolling far past the end triggers loading the next page, taking the list from 50 to 65
        // rows.
        screen.binding.productList.scrollBy(0, 100_000)
        waitUntil { screen.adapter.itemCount == 65 }

        screen.search("Tea", listOf(201L))
        screen.tap("Highland Black Tea 500g", R.id.plusButton)
        screen.tap("Highland Black Tea 500g", R.id.plusButton)
        screen.search("Juice", listOf(203L))
        repeat(2) { screen.tap("Mango Juice 1L", R.id.plusButton) }
        screen.tap("Mango Juice 1L", R.id.minusButton)
        // Two teas at 350.00 and one juice at 220.00 give 3 items and 700.00 + 220.00 = 920.00. "1
        // matching" reflects the Juice search still being active.
        assertEquals(listOf("1 matching product", "3 items", "KES 920.00"), screen.summary)
        screen.binding.categoryInput.onItemClickListener.onItemClick(null, null, 2, 0)
        // Changing the category and clearing the search changes only the rows shown, while the
        // cart keeps 3 items and KES 920.00.
        screen.search("", listOf(207L, 206L, 205L))
        assertEquals(listOf("3 matching products", "3 items", "KES 920.00"), screen.summary)

        click(screen, R.id.backButton)
        waitUntil { screen.isFinishing }
        val draft = runBlocking { DraftRepository(database).latestDraftForCustomer(101, "amina")!! }
        // Both lines were saved with their commission: 700.00 at 12.5% gives 87.50, and 220.00
        // gives 17.60, an 8% rate.
        assertEquals(listOf("201 2 700.00 87.50", "203 1 220.00 17.60"), draft.items.map { "${it.productId} ${it.quantity} ${it.lineTotal} ${it.commissionAmount}" })

        val reopened = launch(ProductsActivity::class.java, intent).get()
        waitUntil { reopened.summary == listOf("65 available products", "3 items", "KES 920.00") }
        reopened.tap("Highland Black Tea 500g", R.id.plusButton)
        click(reopened, R.id.reviewButton)
        val review = nextActivity()
        assertEquals(ReviewOrderActivity::class.java.name, review.component?.className)
        assertEquals(draft.draft.id, review.getLongExtra("draft_id", -1))
        // One more tea makes 3 × 350.00 + 220.00 = 1270.00, saved before the review opens.
        assertEquals("1270.00", runBlocking { DraftRepository(database).load(draft.draft.id)!!.draft.totalValue })
    }

    @Test
    fun aDraftOfAnotherCustomerSentToAnOpenCartIsNotOverwritten() {
        signIn()
        fun open(customer: Long) = launch(ProductsActivity::class.java, Intent(app, ProductsActivity::class.java).putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, customer))
        fun ProductsActivity.leave() { click(this, R.id.backButton); waitUntil { isFinishing } }
        open(102).get().apply { tap("Mango Juice 1L", R.id.plusButton); leave() }
        val drafts = DraftRepository(database)
        val foreign = runBlocking { drafts.latestDraftForCustomer(102, "amina")!!.draft.id }
        val cart = open(101)
        cart.get().tap("Highland Black Tea 500g", R.id.plusButton)
        // `newIntent` delivers customer 102's draft id while customer 101's cart holds an unsaved
        // tea.
        cart.newIntent(Intent(app, ProductsActivity::class.java).putExtra(ProductsActivity.EXTRA_DRAFT_ID, foreign))
        idle()
        cart.get().leave()
        runBlocking {
            // After leaving, the foreign draft still holds only its juice, and customer 101's
            // draft holds only its tea.
            assertEquals(listOf(203L), drafts.load(foreign)!!.items.map { it.productId })
            assertEquals(listOf(201L), drafts.latestDraftForCustomer(101, "amina")!!.items.map { it.productId })
        }
    }

    @Test
    fun adapterAppendsOnlyNewRowsAndKeepsQuantitiesBetweenZeroAnd999() {
        val quantities = mutableMapOf(1L to 998)
        var changes = 0
        val adapter = ProductAdapter("KES", quantities) { changes++ }
        fun product(id: Long, price: String) = ProductEntity(id, 1, "P$id", "", "", price, "7.5", "4", "")
        adapter.submitList(listOf(product(1, "19.99"), product(2, "x")))
        // `append` skips product 2, which is already shown, and the second product 3 in the same
        // batch.
        adapter.append(listOf(product(2, "x"), product(3, "1"), product(3, "1")))
        assertEquals(listOf(1L, 2L, 3L), adapter.displayedProductIds())
        // Updating with a product that is not displayed adds no row.
        adapter.updateVisibleProducts(listOf(product(4, "1")))
        assertEquals(3, adapter.itemCount)

        val rows = (0..1).map { position ->
            adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_OrderManager)), 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        // Per-unit commission is 19.99 × 7.5% = 1.49925, shown as 1.50. The stock value is
        // displayed in the view with id `productSku`.
        assertEquals(listOf("KES 19.99", "Commission 7.50% • KES 1.50/unit", "Stock: 4"),
            listOf(rows[0].text(R.id.productPrice), rows[0].text(R.id.productCommission), rows[0].text(R.id.productSku)))
        // An unparsable price shows as 0.00.
        assertEquals("KES 0.00", rows[1].text(R.id.productPrice))
        repeat(2) { rows[0].findViewById<View>(R.id.plusButton).performClick() }
        // Starting at 998, two plus clicks stop at 999.
        assertEquals("999", rows[0].text(R.id.quantity))
        rows[1].findViewById<View>(R.id.plusButton).performClick()
        repeat(2) { rows[1].findViewById<View>(R.id.minusButton).performClick() }
        // Product 2 went up to 1 and back to 0, and a quantity of 0 is removed from the map,
        // leaving only product 1.
        assertEquals(mapOf(1L to 999), quantities)
        assertEquals(4, changes)
    }
}
