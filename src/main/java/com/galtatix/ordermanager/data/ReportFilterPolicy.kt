/*
 * Decides whether a report row passes the optional date range, customer and status filters; a null
 * filter imposes no limit.
 */
package com.galtatix.ordermanager.data

object ReportFilterPolicy {
    fun matches(createdAt: Long, customerId: Long, serverStatus: String, filters: SalesReportFilters): Boolean {
        // Both bounds are inclusive, and a blank status matches any row.
        if (filters.startMillis != null && createdAt < filters.startMillis) return false
        if (filters.endMillis != null && createdAt > filters.endMillis) return false
        if (filters.customerId != null && customerId != filters.customerId) return false
        return filters.status.isNullOrBlank() || serverStatus.equals(filters.status, ignoreCase = true)
    }
}
