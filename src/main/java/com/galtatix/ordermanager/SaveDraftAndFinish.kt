/*
 * Builds priced draft line items from the selected product quantities, saves them as a draft on
 * the IO dispatcher, then closes the activity. Prices come from cart snapshots or loaded products,
 * and the back button is re-enabled whenever the save does not end in finishing.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode

internal suspend fun ProductsActivity.saveDraftAndFinish(selected: Map<Long, Int>) {
    try {
        val draftItems = selected.mapNotNull { (productId, quantity) ->
            val snapshot = cartSnapshots[productId] ?: loadedProducts[productId]?.let {
                ProductsActivity.CartSnapshot(it.name, it.sku, it.unitPrice, it.commission)
            } ?: return@mapNotNull null

            val unitPrice = snapshot.unitPrice.toBigDecimalOrNull() ?: return@mapNotNull null
            // Amounts round half-up to two places: price 12.5, quantity 3 and commission 10 give
            // lineTotal 37.50 and commissionAmount 3.75.
            OrderDraftItemEntity(
                draftId = draftId.coerceAtLeast(0),
                productId = productId,
                productName = snapshot.productName,
                sku = snapshot.sku,
                quantity = quantity,
                unitPrice = unitPrice.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                lineTotal = unitPrice.multiply(BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                commissionPercent = snapshot.commission.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.toPlainString()
                    ?: "0.00",
                commissionAmount = unitPrice.multiply(BigDecimal(quantity))
                    .multiply(snapshot.commission.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .divide(BigDecimal("100"))
                    .setScale(2, RoundingMode.HALF_UP)
                    .toPlainString()
            )
        }
        // Any product that could not be priced aborts the save.
        if (draftItems.size != selected.size) {
            binding.backButton.isEnabled = true
            return
        }

        val now = System.currentTimeMillis()
        // The id returned by saveDraft replaces draftId before the activity finishes.
        draftId = withContext(Dispatchers.IO) { saveDraft(now, draftItems) }
        finish()
    } finally {
        // This also runs when saveDraft throws, so the button becomes usable again.
        if (!isFinishing) binding.backButton.isEnabled = true
    }
}
