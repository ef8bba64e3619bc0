/*
 * Stores order drafts and their line items in the Room database and moves them through local
 * states. save, load, latestDraftForCustomer and prepareSubmission each run inside one database
 * transaction, so a draft row and its items are read or written together. A new draft gets a
 * random client order id and an ordering date. After that, save rewrites it only while it is in
 * DRAFT state. prepareSubmission then marks it pending through the DAO, and beginEdit and
 * cancelPending report whether the DAO changed any row. localDate turns a millisecond timestamp
 * into a yyyy-MM-dd string in the default time zone.
 */
package com.galtatix.ordermanager.data

import androidx.room.withTransaction
import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class DraftRepository(private val database: OrderManagerDatabase) {
    /**
     * Returns the stored draft id. When the existing draft has left DRAFT state, nothing is
     * written and the passed items are ignored.
     */
    suspend fun save(draft: OrderDraftEntity, items: List<OrderDraftItemEntity>): Long = database.withTransaction {
        val dao = database.draftDao()
        val timestamp = System.currentTimeMillis()
        // Line totals that do not parse count as zero. For example, "1.005" plus "2" gives 3.005,
        // which is stored as "3.01", and an empty list gives "0.00".
        val total = items.fold(BigDecimal.ZERO) { acc, item ->
            acc + (item.lineTotal.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }.setScale(2, RoundingMode.HALF_UP).toPlainString()
        // An id of zero or less, or an id with no stored row, takes the insert path. That path
        // resets id to 0 and uses the id returned by insertDraft.
        val existing = if (draft.id > 0L) dao.getDraft(draft.id) else null
        val draftId = if (existing == null) {
            dao.insertDraft(
                draft.copy(
                    id = 0,
                    createdAt = timestamp,
                    updatedAt = timestamp,
                    clientOrderId = UUID.randomUUID().toString(),
                    orderedOn = localDate(timestamp),
                    totalValue = total
                )
            )
        } else if (existing.localState == OrderLocalState.DRAFT) {
            // Only the caller's remaining fields are taken from draft. Delivery date, notes,
            // creation data, identity and all server and error fields are kept as stored, so save
            // cannot overwrite what updateDetails or syncing wrote.
            dao.updateDraft(
                draft.copy(
                    expectedDelivery = existing.expectedDelivery,
                    notes = existing.notes,
                    createdAt = existing.createdAt,
                    updatedAt = timestamp,
                    clientOrderId = existing.clientOrderId.ifBlank { UUID.randomUUID().toString() },
                    localState = existing.localState,
                    orderedOn = existing.orderedOn.ifBlank { localDate(existing.createdAt) },
                    totalValue = total,
                    serverOrderId = existing.serverOrderId,
                    serverReference = existing.serverReference,
                    serverStatus = existing.serverStatus,
                    serverValue = existing.serverValue,
                    serverCurrency = existing.serverCurrency,
                    serverSyncedAt = existing.serverSyncedAt,
                    lastError = existing.lastError,
                    cancelledAt = existing.cancelledAt
                )
            )
            // Items are replaced as a whole: the old rows are deleted here and the new list is
            // inserted below in the same transaction.
            dao.deleteItems(draft.id)
            draft.id
        } else {
            // Orders that already left the DRAFT state are not modified.
            return@withTransaction existing.id
        }
        // Every item is pointed at the resolved draft id and given id 0, so ids supplied by the
        // caller are not reused.
        dao.insertItems(items.map { it.copy(draftId = draftId, id = 0) })
        draftId
    }

    suspend fun load(draftId: Long): OrderDraftWithItems? = database.withTransaction {
        val dao = database.draftDao()
        val draft = dao.getDraft(draftId) ?: return@withTransaction null
        OrderDraftWithItems(draft, dao.getItems(draftId))
    }

    suspend fun latestDraftForCustomer(customerId: Long, ownerUsername: String): OrderDraftWithItems? = database.withTransaction {
        val dao = database.draftDao()
        val draft = dao.latestDraftForCustomer(customerId, ownerUsername) ?: return@withTransaction null
        OrderDraftWithItems(draft, dao.getItems(draft.id))
    }

    suspend fun updateDetails(draftId: Long, expectedDelivery: String, notes: String) {
        database.draftDao().updateDetails(draftId, expectedDelivery, notes, System.currentTimeMillis())
    }

    fun observeDraft(draftId: Long) = database.draftDao().observeDraft(draftId)
    fun observeOrders(ownerUsername: String) = database.draftDao().observeOrders(ownerUsername)
    suspend fun pendingOrderIds(): List<Long> = database.draftDao().pendingOrderIds()

    suspend fun prepareSubmission(draftId: Long): OrderDraftWithItems? = database.withTransaction {
        val dao = database.draftDao()
        val draft = dao.getDraft(draftId) ?: return@withTransaction null
        // Submitted or cancelled orders, and drafts without items or an expected delivery date,
        // return null without any write.
        if (draft.localState == OrderLocalState.SUBMITTED || draft.localState == OrderLocalState.CANCELLED) return@withTransaction null
        val items = dao.getItems(draftId)
        if (items.isEmpty() || draft.expectedDelivery.isBlank()) return@withTransaction null
        // A blank client order id or ordering date is filled in before marking pending.
        val clientOrderId = draft.clientOrderId.ifBlank { UUID.randomUUID().toString() }
        val orderedOn = draft.orderedOn.ifBlank { localDate(draft.createdAt) }
        val updated = dao.markPending(draftId, clientOrderId, orderedOn, System.currentTimeMillis())
        // Zero updated rows means markPending did not apply, so null is returned. Otherwise the
        // row is read again so the caller sees the stored pending state.
        if (updated == 0) return@withTransaction null
        val refreshed = dao.getDraft(draftId) ?: return@withTransaction null
        OrderDraftWithItems(refreshed, items)
    }

    /**
     * True only when the DAO update changed at least one row; cancelPending below works the same
     * way.
     */
    suspend fun beginEdit(draftId: Long): Boolean {
        return database.draftDao().beginEdit(draftId, System.currentTimeMillis()) > 0
    }

    suspend fun cancelPending(draftId: Long): Boolean {
        return database.draftDao().cancelPending(draftId, System.currentTimeMillis()) > 0
    }

    companion object {
        /**
         * Locale.US keeps the digits ASCII, and a new formatter is built on each call because
         * SimpleDateFormat is not thread-safe.
         */
        fun localDate(timestamp: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp))
    }
}
