/*
 * Pulls the server's order history page by page and mirrors each order into local draft rows and
 * their item rows, using one database transaction per page. reconcileAll drives the cursor loop
 * and hands each page to reconcilePage. reconcilePage matches drafts by server id and client order
 * id and skips those the policy protects. Otherwise it rebuilds the row from the server data while
 * keeping the draft's local owner and business fields. dateMillis turns server timestamp strings
 * into epoch milliseconds for creation times.
 */
package com.galtatix.ordermanager.data

import androidx.room.withTransaction
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.SyncedOrderDto
import com.galtatix.ordermanager.session.SessionManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reconciles the server order history with local drafts by server identity,
 * skipping drafts whose local state must not be overwritten by server state.
 */
class OrderRecoveryRepository(
    private val database: OrderManagerDatabase,
    private val session: SessionManager,
) {
    /**
     * A page fails when the HTTP call fails, the body is null or ok is false. The body's error
     * text is used if present. Pages reconciled before a failure stay committed because each page
     * runs in its own transaction.
     */
    suspend fun reconcileAll(authorization: String, pageSize: Int = 50) {
        var cursor = 0L
        while (true) {
            val response = ApiClient.api.syncOrders(authorization, cursor, pageSize)
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.ok) {
                throw IllegalStateException(body?.error ?: "Order recovery failed.")
            }
            reconcilePage(body.orders)
            if (!body.has_more) return
            // Guards against an endless loop. If has_more is true but next_cursor is not above the
            // current cursor, for example 0 after 0, recovery stops with an exception.
            check(body.next_cursor > cursor) { "Order recovery cursor did not advance." }
            cursor = body.next_cursor
        }
    }

    suspend fun reconcilePage(orders: List<SyncedOrderDto>) {
        if (orders.isEmpty()) return
        database.withTransaction {
            val dao = database.draftDao()
            orders.forEach { dto ->
                session.saveOrderTimeAvailability(dto.id, dto.time_available)
                // A missing client order id is looked up as an empty string.
                val existing = dao.findByServerIdentity(dto.id, dto.client_order_id.orEmpty())
                if (existing != null && !OrderRecoveryPolicy.canApplyServerState(existing.localState)) {
                    return@forEach
                }
                // Local ownership fields keep the existing draft's values, and only new drafts
                // take them from the session. For new orders the policy sees SUBMITTED as the
                // local state. A blank server created_at is passed as null. If the policy returns
                // null, creation time falls back to parsing ordered_on.
                val entity = OrderDraftEntity(
                    id = existing?.id ?: 0,
                    customerId = dto.customer_id,
                    customerName = dto.customer_name,
                    customerArea = dto.area,
                    ownerUsername = existing?.ownerUsername ?: session.username(),
                    salesRepId = existing?.salesRepId ?: session.salesRepId(),
                    salesRepName = existing?.salesRepName ?: session.salesRepName(),
                    businessId = existing?.businessId ?: session.businessId(),
                    businessName = existing?.businessName ?: session.businessName(),
                    currency = dto.currency,
                    expectedDelivery = dto.expected_delivery.orEmpty(),
                    notes = dto.notes,
                    createdAt = OrderRecoveryPolicy.reconciledCreatedAt(
                        existing?.localState ?: OrderLocalState.SUBMITTED,
                        existing?.createdAt,
                        dto.created_at?.takeIf { it.isNotBlank() }?.let(::dateMillis),
                    ) ?: dateMillis(dto.ordered_on),
                    updatedAt = System.currentTimeMillis(),
                    clientOrderId = dto.client_order_id.orEmpty().ifBlank { existing?.clientOrderId.orEmpty() },
                    localState = OrderLocalState.SUBMITTED,
                    orderedOn = dto.ordered_on,
                    totalValue = dto.value,
                    serverOrderId = dto.id,
                    serverReference = dto.reference,
                    serverStatus = OrderRecoveryPolicy.reconciledStatus(
                        existing?.localState ?: OrderLocalState.SUBMITTED,
                        existing?.serverStatus.orEmpty(),
                        dto.status,
                    ),
                    serverValue = dto.value,
                    serverCurrency = dto.currency,
                    serverSyncedAt = dto.synced_at.orEmpty(),
                    lastError = "",
                    cancelledAt = null,
                )
                // A new draft takes the generated id from the insert. An existing draft keeps its
                // id, and its old items are deleted so the reinserted list matches the server
                // exactly.
                val orderId = if (existing == null) dao.insertDraft(entity) else {
                    dao.updateDraft(entity)
                    dao.deleteItems(existing.id)
                    existing.id
                }
                dao.insertItems(
                    dto.items.map { item ->
                        OrderDraftItemEntity(
                            draftId = orderId,
                            productId = item.product_id,
                            productName = item.product_name.ifBlank {
                                // When both name and sku are blank, product 12 becomes "Product
                                // #12".
                                item.sku.ifBlank { "Product #${item.product_id}" }
                            },
                            sku = item.sku,
                            quantity = item.quantity,
                            unitPrice = item.unit_price,
                            lineTotal = item.line_total,
                        )
                    },
                )
            }
        }
    }

    /**
     * Never throws: a value no pattern can parse yields the current time instead.
     */
    private fun dateMillis(value: String): Long {
        return runCatching {
            // Trim fractional seconds to milliseconds so SimpleDateFormat can parse them.
            val normalized = value.replace(Regex("""(\.\d{3})\d+(?=Z|[+-]\d{2}:?\d{2}$)"""), "$1")
            // Patterns are tried in order and the first successful parse wins. A date-only value
            // parses as midnight in the device's default time zone.
            listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd",
            ).firstNotNullOfOrNull { pattern ->
                runCatching {
                    SimpleDateFormat(pattern, Locale.US).parse(normalized)?.time
                }.getOrNull()
            }
        }.getOrNull() ?: System.currentTimeMillis()
    }
}
