/*
 * Covers the product screens: browsing, filtering and searching the catalogue, loading further
 * pages as the list scrolls, and opening a product's detail and its images in the full-screen
 * viewer. Two unit checks build CatalogueProductAdapter and FullscreenImageAdapter directly. The
 * viewer test feeds synthetic MotionEvents through touch and follows zoom and pan by reading the
 * image matrix through scale.
 */
package com.galtatix.ordermanager

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.network.ProductDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogueTest : AppTest() {
    @Test
    fun catalogueOpensProductDetailAndItsGalleryInTheViewer() {
        signIn()
        val home = launch(HomeActivity::class.java).get()
        click(home, R.id.productsCard)
        val catalogue = launch(ProductCatalogueActivity::class.java, nextActivity()).get()
        val summary = catalogue.findViewById<TextView>(R.id.productSummary)
        // The fixture shows ten products in all, and the category at position 3 holds three of
        // them.
        waitUntil { summary.text == "10 products" }
        catalogue.findViewById<AutoCompleteTextView>(R.id.categoryInput).apply {
            waitUntil { adapter?.count == 4 }
            // Calls the dropdown's item listener directly with position 3 instead of tapping the
            // entry.
            onItemClickListener.onItemClick(null, null, 3, 3)
        }
        waitUntil { summary.text == "3 products" }
        // The search narrows the chosen category to one product, and tapping that row opens detail
        // for product 208.
        type(catalogue, R.id.searchInput, "soap")
        waitUntil { summary.text == "1 product" }
        val list = catalogue.findViewById<RecyclerView>(R.id.productList)
        waitUntil { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(208L, nextActivity().getLongExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, 0))

        val detail = launch(ProductDetailActivity::class.java, android.content.Intent(app, ProductDetailActivity::class.java).putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, 201L)).get()
        waitUntil { detail.findViewById<TextView>(R.id.productName).text == "Highland Black Tea 500g" }
        // Commission per unit is 12.50% of 350.00, which is 43.75.
        assertEquals(listOf("KES 350.00", "Commission 12.50% • KES 43.75/unit", "Beverages", "SKU: BEV-TEA-500"),
            listOf(R.id.productPrice, R.id.productCommission, R.id.productCategory, R.id.productSku).map { detail.findViewById<TextView>(it).text.toString() })
        val gallery = detail.findViewById<RecyclerView>(R.id.galleryList)
        waitUntil { gallery.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, gallery.adapter!!.itemCount)
        // Selecting the second gallery image and then tapping the hero image opens the viewer. The
        // intent carries both image URLs and start index 1.
        gallery.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        click(detail, R.id.heroImage)
        val open = nextActivity()
        val images = open.getStringArrayListExtra(ProductImageViewerActivity.EXTRA_IMAGES)!!
        assertEquals(listOf("tea-red.png", "coffee-brown.png"), images.map { it.substringAfterLast('/') })
        assertEquals(1, open.getIntExtra(ProductImageViewerActivity.EXTRA_INDEX, 0))

        val viewer = launch(ProductImageViewerActivity::class.java, open).get()
        val pager = viewer.findViewById<RecyclerView>(R.id.imagePager)
        // The pager scrolls to the start index, and each page is a ZoomImageView.
        waitUntil { (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
        assertTrue(pager.findViewHolderForAdapterPosition(1)!!.itemView is ZoomImageView)
        click(viewer, R.id.closeButton)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun catalogueLoadsTheNextPageWhenScrolledNearTheEnd() {
        (1..55L).forEach { backend.putProduct(ProductDto(1000 + it, 2, "Extra $it", "", "", "1.00", "0", "1", "")) }
        signIn()
        val catalogue = launch(ProductCatalogueActivity::class.java).get()
        val list = catalogue.findViewById<RecyclerView>(R.id.productList)
        val summary = catalogue.findViewById<TextView>(R.id.productSummary)
        waitUntil { list.adapter?.itemCount == 50 }
        assertEquals("65 products", summary.text)
        list.scrollBy(0, 100_000)
        waitUntil { list.adapter?.itemCount == 65 }

        val category = catalogue.findViewById<AutoCompleteTextView>(R.id.categoryInput)
        // Switching to the category at position 2 shows 58 products and restarts the list at one
        // page of 50.
        category.onItemClickListener.onItemClick(null, null, 2, 2)
        waitUntil { summary.text == "58 products" && list.adapter?.itemCount == 50 }
        // Scrolling starts a next-page load, and the category switches at once. The wait then
        // checks that the late page is not appended to the new three-product list, and idle gives
        // any stray load time to land.
        list.scrollBy(0, 100_000)
        category.onItemClickListener.onItemClick(null, null, 3, 3)
        waitUntil { summary.text == "3 products" }
        idle(1000)
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun catalogueAdapterSkipsProductsAlreadyShown() {
        fun product(id: Long) = ProductEntity(id, null, "P$id", "", "", "1", "0", "0", "")
        val adapter = CatalogueProductAdapter("KES") {}
        // Ids repeated within one append or across appends are dropped, which leaves three rows.
        // clear empties the list.
        adapter.append(listOf(product(1), product(2), product(1)))
        adapter.append(listOf(product(2), product(3)))
        assertEquals(3, adapter.itemCount)
        adapter.clear()
        assertEquals(0, adapter.itemCount)
    }

    /**
     * Returns the matrix's x scale (index 0) and x translation (index 2).
     */
    private fun scale(view: ZoomImageView) = FloatArray(9).also { view.imageMatrix.getValues(it) }.let { it[0] to it[2] }

    /**
     * Builds a MotionEvent with one pointer per given x, all at y 100, and an event time of the
     * current uptime plus time. It passes the event straight to onTouchEvent.
     */
    private fun touch(view: View, action: Int, time: Long, vararg xs: Float) {
        val start = SystemClock.uptimeMillis()
        val properties = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 100f; pressure = 1f; size = 1f } }
        view.onTouchEvent(MotionEvent.obtain(start, start + time, action, xs.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun viewerPageZoomsPansAndResetsWhenRebound() {
        val adapter = FullscreenImageAdapter(listOf("a.png", "b.png"))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        val view = holder.image
        view.setImageDrawable(BitmapDrawable(app.resources, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)))
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        // A 100×50 bitmap in a 200×200 view fits at scale min(200/100, 200/50) = 2. At 200 pixels
        // wide it fills the width, so the translation is 0.
        assertEquals(2f to 0f, scale(view))

        // A drag at fit scale leaves the matrix unchanged.
        touch(view, MotionEvent.ACTION_DOWN, 0, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 50, 160f)
        touch(view, MotionEvent.ACTION_UP, 60, 160f)
        assertEquals(2f to 0f, scale(view))

        // Two quick taps at x 100 zoom from 2 to 5 about that point: 100 − (100 − 0) × 5 / 2 =
        // −150.
        touch(view, MotionEvent.ACTION_DOWN, 1000, 100f)
        touch(view, MotionEvent.ACTION_UP, 1010, 100f)
        touch(view, MotionEvent.ACTION_DOWN, 1100, 100f)
        touch(view, MotionEvent.ACTION_UP, 1110, 100f)
        assertEquals(5f to -150f, scale(view))

        // A 60-pixel drag pans from −150 to −90. Dragging far right stops at 0, the image's left
        // edge.
        touch(view, MotionEvent.ACTION_DOWN, 2000, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 2050, 160f)
        assertEquals(5f to -90f, scale(view))
        touch(view, MotionEvent.ACTION_MOVE, 2100, 400f)
        touch(view, MotionEvent.ACTION_UP, 2110, 400f)
        assertEquals(5f to 0f, scale(view))

        // Another double tap returns to fit scale.
        touch(view, MotionEvent.ACTION_DOWN, 3000, 100f)
        touch(view, MotionEvent.ACTION_UP, 3010, 100f)
        touch(view, MotionEvent.ACTION_DOWN, 3100, 100f)
        touch(view, MotionEvent.ACTION_UP, 3110, 100f)
        assertEquals(2f to 0f, scale(view))

        // A pinch that widens from 200 pixels to 400 and then to 2200 would take the scale from 2
        // to 22, but it stops at 10.
        touch(view, MotionEvent.ACTION_DOWN, 4000, 0f)
        touch(view, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 4010, 0f, 200f)
        touch(view, MotionEvent.ACTION_MOVE, 4020, -100f, 300f)
        touch(view, MotionEvent.ACTION_MOVE, 4030, -1000f, 1200f)
        assertEquals(10f, scale(view).first)

        // Rebinding the holder resets the view to fit scale.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2f to 0f, scale(view))
    }
}
