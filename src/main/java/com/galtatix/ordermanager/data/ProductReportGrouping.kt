/*
 * Splits product report lines into per-draft groups, taking header fields from each draft's first
 * line and summing line totals into the subtotal.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.ReportProductRecord
import java.math.BigDecimal

object ProductReportGrouping {
    fun group(rows: List<ReportProductRecord>) = rows.groupBy { it.draftId }.map {
        val first = it.value.first()
        ProductOrderGroup(
            it.key, first.serverOrderId, first.serverReference, first.orderedOn,
            first.createdAt, first.customerName, first.currency, it.value,
            it.value.fold(BigDecimal.ZERO) { total, item -> total + money(item.lineTotal) }
        )
    }

    fun totalUnits(rows: List<ReportProductRecord>): Int = rows.sumOf { it.quantity }
}
