package com.galtatix.ordermanager.data

import java.math.BigDecimal

/**
 * Any text that does not parse as a decimal, including an empty string, counts as zero, so a bad
 * amount never throws.
 */
private fun String.money(): BigDecimal {
    return toBigDecimalOrNull() ?: BigDecimal.ZERO
}
