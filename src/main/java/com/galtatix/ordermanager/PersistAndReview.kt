/*
 * Turns selected quantities into priced draft line items, saves the draft off the main thread and
 * opens the review screen with the returned id.
 */
package com.galtatix.ordermanager

import android.content.Intent
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductsActivity.persistAndReview(selected: Map<Long, Int>) {
    try {
        val items = selected.mapNotNull { (productId, quantity) ->
        val snapshot = cartSnapshots[productId] ?: loadedProducts[productId]?.let {
            ProductsActivity.CartSnapshot(it.name, it.sku, it.unitPrice, it.commission)
        } ?: return@mapNotNull null
        val price = snapshot.unitPrice.toBigDecimalOrNull() ?: return@mapNotNull null
        OrderDraftItemEntity(
            draftId = draftId.coerceAtLeast(0L),
            productId = productId,
            productName = snapshot.productName,
            sku = snapshot.sku,
            quantity = quantity,
            unitPrice = price.setScale(2, RoundingMode.HALF_UP).toPlainString(),
            lineTotal = price.multiply(BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP).toPlainString(),
            commissionPercent = snapshot.commission.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: "0.00",
            commissionAmount = price.multiply(BigDecimal(quantity))
                .multiply(snapshot.commission.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .divide(BigDecimal("100"))
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
        )
    }
    if (items.size != selected.size) return // a selected product had no snapshot or no valid price
    val now = System.currentTimeMillis()
    // Storing the returned id means a repeated save passes it back to saveDraft as the draft's id.
    draftId = withContext(Dispatchers.IO) {
        saveDraft(now, items)
    }
    startActivity(
        Intent(this, ReviewOrderActivity::class.java)
            .putExtra(ProductsActivity.EXTRA_DRAFT_ID, draftId)
    )
    } finally {
        // Runs on every exit, including the early return, enabling review only while some quantity
        // is positive.
        binding.reviewButton.isEnabled = quantities.any { it.value > 0 }
    }
}
