package com.galtatix.ordermanager.data

import java.text.SimpleDateFormat
import java.util.Locale

object ReportDatePolicy {
    // Uses the fallback when the order date can't be parsed.
    fun orderDateMillis(orderedOn: String, fallback: Long): Long = runCatching {
        // Strict "yyyy-MM-dd" in US locale; trailing text after the date is ignored by parse.
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(orderedOn)?.time
    }.getOrNull() ?: fallback
}
