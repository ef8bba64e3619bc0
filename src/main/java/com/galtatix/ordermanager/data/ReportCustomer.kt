/*
 * Pairs a customer id with the name listed in reports.
 */
package com.galtatix.ordermanager.data

data class ReportCustomer(val id: Long, val name: String)
