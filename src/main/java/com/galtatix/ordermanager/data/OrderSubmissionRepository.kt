/*
 * Sends one locally queued draft order to the server and writes the outcome back to the draft
 * table. submit claims the draft through markSubmitting, builds the request from the draft and its
 * items, gets a token through an AuthenticationRepository that shares the SessionManager, and
 * posts the order, repeating once after a 401. The reply then selects markSubmitted,
 * markPendingRetry or markFailed, while requeue handles the cases where no usable token is
 * available.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.OrderSubmitItemRequest
import com.galtatix.ordermanager.network.OrderSubmitRequest
import com.galtatix.ordermanager.network.OrderSubmitResponse
import com.galtatix.ordermanager.session.SessionManager
import com.google.gson.Gson

class OrderSubmissionRepository(
    private val database: OrderManagerDatabase,
    private val session: SessionManager,
) {
    /**
     * Shares the session, so a token it refreshes is what session.token() reads below.
     */
    private val authentication = AuthenticationRepository(session)

    suspend fun submit(draftId: Long): SubmissionResult {
        val dao = database.draftDao()
        // Zero rows claimed means the order is not queued, so there is nothing to send.
        if (dao.markSubmitting(draftId, System.currentTimeMillis()) == 0) return SubmissionResult.NOOP
        // A draft that is gone after the claim also yields NOOP, leaving the row as markSubmitting
        // set it.
        val draft = dao.getDraft(draftId) ?: return SubmissionResult.NOOP
        val request = OrderSubmitRequest(
            client_order_id = draft.clientOrderId,
            customer_id = draft.customerId,
            ordered_on = draft.orderedOn,
            expected_delivery = draft.expectedDelivery,
            area = draft.customerArea,
            notes = draft.notes,
            items = dao.getItems(draftId).map {
                OrderSubmitItemRequest(it.productId, it.quantity, it.unitPrice, it.commissionPercent)
            }
        )
        return try {
            // The return inside let exits submit itself, so a token result other than AVAILABLE
            // requeues the draft before any request is sent.
            authentication.ensureAccessToken().let { if (it != AccessTokenResult.AVAILABLE) return requeue(draftId, it) }
            val token = session.token().orEmpty()
            var response = ApiClient.api.submitOrder("Bearer $token", request)
            // A refused token gets one forced refresh and one repeat of the request.
            if (response.code() == 401) {
                authentication.ensureAccessToken(true, token).let { if (it != AccessTokenResult.AVAILABLE) return requeue(draftId, it) }
                response = ApiClient.api.submitOrder("Bearer ${session.token().orEmpty()}", request)
            }
            // A non-2xx Retrofit response has no body, so the error body is parsed as the same
            // response shape; a parse failure gives null and the fallback messages below apply.
            val body = response.body() ?: runCatching {
                Gson().fromJson(response.errorBody()?.string(), OrderSubmitResponse::class.java)
            }.getOrNull()
            val order = body?.order
            val now = System.currentTimeMillis()
            // Order matters: a reply carrying an order with ok or duplicate set succeeds whatever
            // its status code; a 401 that survived the retry requeues as AUTH_REQUIRED; a 503 with
            // no error text is kept for retry as Server error 503.; anything else, such as a 400
            // or a 2xx without an order, fails.
            when {
                // A duplicate carries the order the server already has for this client order id.
                order != null && (body?.ok == true || body?.duplicate == true) -> {
                    dao.markSubmitted(draftId, order.id, order.reference, order.status, order.value, order.currency, order.synced_at.orEmpty(), now)
                    SubmissionResult.SUCCESS
                }
                response.code() == 401 -> requeue(draftId, AccessTokenResult.AUTH_REQUIRED)
                response.code() >= 500 -> {
                    dao.markPendingRetry(draftId, body?.error ?: "Server error ${response.code()}.", now)
                    SubmissionResult.RETRY
                }
                else -> {
                    dao.markFailed(draftId, body?.error ?: "Order submission failed.", now)
                    SubmissionResult.FAILED
                }
            }
        } catch (_: Exception) {
            // Exceptions from the network call and from a DAO write inside the try both end here.
            dao.markPendingRetry(draftId, "Network unavailable.", System.currentTimeMillis())
            SubmissionResult.RETRY
        }
    }

    /**
     * Puts a claimed order back in the queue when no usable token could be had.
     */
    private suspend fun requeue(draftId: Long, result: AccessTokenResult): SubmissionResult {
        // Any result other than AUTH_REQUIRED is treated as a network problem.
        val authRequired = result == AccessTokenResult.AUTH_REQUIRED
        database.draftDao().markPendingRetry(
            draftId,
            if (authRequired) "Sign in online to sync this order." else "Network unavailable.",
            System.currentTimeMillis()
        )
        return if (authRequired) SubmissionResult.AUTH_REQUIRED else SubmissionResult.RETRY
    }
}
