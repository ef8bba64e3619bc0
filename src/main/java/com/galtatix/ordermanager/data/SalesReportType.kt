/*
 * Two report kinds: per-order details or per-product sales lines.
 */
package com.galtatix.ordermanager.data

enum class SalesReportType {
    ORDER_DETAILS,
    PRODUCT_SALES_DETAILS,
}
