/*
 * Shows a fixed list of image sources as full-size, zoomable pages, one ZoomImageView per item,
 * and loads each one through Coil's shared image loader.
 */
package com.galtatix.ordermanager

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest

class FullscreenImageAdapter(
    private val images: List<String>
) : RecyclerView.Adapter<FullscreenImageAdapter.ViewHolder>() {

    class ViewHolder(val image: ZoomImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ZoomImageView(parent.context).apply {
                /**
                 * MATCH_PARENT in both directions makes each page fill the RecyclerView.
                 */
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so the zoom is reset first; without this a new image would open at
        // the previous page's zoom.
        holder.image.resetZoom()
        val image: ImageView = holder.image
        // The product placeholder is shown while the image loads and stays in place if loading
        // fails.
        val request = ImageRequest.Builder(image.context)
            .data(images[position])
            .target(image)
            .crossfade(true)
            .placeholder(R.drawable.ic_product_placeholder)
            .error(R.drawable.ic_product_placeholder)
            .build()
        Coil.imageLoader(image.context).enqueue(request)
    }

    override fun getItemCount(): Int = images.size
}
