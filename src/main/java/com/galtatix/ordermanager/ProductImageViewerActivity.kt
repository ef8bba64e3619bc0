/*
 * Shows the images from the launching intent in a horizontal, full-screen pager that opens at a
 * requested index and closes on the close button. Blank entries are dropped first, and if none
 * remain the activity ends at once.
 */
package com.galtatix.ordermanager

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.galtatix.ordermanager.databinding.ActivityProductImageViewerBinding

class ProductImageViewerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_INDEX = "index"
    }

    private lateinit var binding: ActivityProductImageViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
            .filter { it.isNotBlank() }
        if (images.isEmpty()) {
            finish()
            return
        }

        // Images is non-empty here, so the range is valid; with three images an index of 7 becomes
        // 2, and a missing extra or -1 becomes 0.
        val startIndex = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, images.lastIndex)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.imagePager.layoutManager = layoutManager
        binding.imagePager.adapter = FullscreenImageAdapter(images)
        // Snapping makes each swipe settle on a single image, like a page.
        PagerSnapHelper().attachToRecyclerView(binding.imagePager)
        layoutManager.scrollToPosition(startIndex)
        binding.closeButton.setOnClickListener { finish() }
    }
}
