/*
 * Binds a fixed list of image strings to gallery items, loading each with Coil and passing the
 * tapped item's index in that list to the caller.
 */
package com.galtatix.ordermanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtatix.ordermanager.databinding.ItemProductGalleryImageBinding

class ProductGalleryAdapter(
    private val images: List<String>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<ProductGalleryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemProductGalleryImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = holder.binding.image
        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still pending.
        image.load(images[position]) {
            crossfade(true)
            placeholder(R.drawable.ic_product_placeholder)
            error(R.drawable.ic_product_placeholder)
        }
        // The list never changes here, so the position captured at bind time stays a valid index
        // into images.
        holder.binding.root.setOnClickListener { onClick(position) }
    }

    override fun getItemCount(): Int = images.size

    class ViewHolder(val binding: ItemProductGalleryImageBinding) : RecyclerView.ViewHolder(binding.root)
}
