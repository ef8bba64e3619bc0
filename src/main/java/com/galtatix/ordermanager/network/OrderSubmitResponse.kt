/*
 * Outcome of an order submission: success flag, duplicate flag, optional submitted order and
 * optional error text.
 */
package com.galtatix.ordermanager.network

data class OrderSubmitResponse(
    val ok: Boolean,
    val duplicate: Boolean = false,
    val order: SubmittedOrderDto? = null,
    val error: String? = null
)
