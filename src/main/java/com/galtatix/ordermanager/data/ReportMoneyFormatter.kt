/*
 * Formats amounts with US symbols, thousands grouping and two decimals, so 1234.5 becomes
 * 1,234.50; text that doesn't parse prints 0.00.
 */
package com.galtatix.ordermanager.data

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object ReportMoneyFormatter {
    private val symbols = DecimalFormatSymbols(Locale.US)
    fun format(value: BigDecimal): String = DecimalFormat("#,##0.00", symbols).format(value)
    fun format(value: String) = format(money(value))
}
