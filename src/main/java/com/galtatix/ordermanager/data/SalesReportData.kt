/*
 * Holds one sales report: order and product-line rows with their counts, unit total, BigDecimal
 * money total and currency; the defaults describe an empty report.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.ReportOrderRecord
import com.galtatix.ordermanager.data.local.ReportProductRecord
import java.math.BigDecimal

data class SalesReportData(
    val orders: List<ReportOrderRecord> = emptyList(),
    val productLines: List<ReportProductRecord> = emptyList(),
    val orderCount: Int = 0,
    val lineCount: Int = 0,
    val totalUnits: Int = 0,
    val total: BigDecimal = BigDecimal.ZERO,
    val currency: String = "",
)
