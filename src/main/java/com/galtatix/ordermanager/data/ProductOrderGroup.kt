/*
 * Holds one draft's product report lines, the order header fields copied from its first line, and
 * their summed subtotal.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.ReportProductRecord
import java.math.BigDecimal

data class ProductOrderGroup(
    val draftId: Long, val serverOrderId: Long?, val reference: String,
    val orderedOn: String, val createdAt: Long, val customerName: String,
    val currency: String, val items: List<ReportProductRecord>, val subtotal: BigDecimal
)
