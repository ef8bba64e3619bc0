/*
 * Room access for order drafts and their item rows, which are linked by draftId. Each draft moves
 * through localState values DRAFT, PENDING_SYNC, SUBMITTING, SUBMITTED, FAILED and CANCELLED. Most
 * transitions put the allowed source states in the WHERE clause and return the changed-row count,
 * so a caller learns from 0 that the row was in another state. markPendingRetry, markFailed and
 * markSubmitted have no such check. The two report queries read rows scoped by owner and business.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DraftDao {
    /**
     * A missing id gives null here, and observeDraft emits null for it.
     */
    @Query("select * from order_drafts where id = :draftId")
    suspend fun getDraft(draftId: Long): OrderDraftEntity?

    @Query("select * from order_drafts where id = :draftId")
    fun observeDraft(draftId: Long): Flow<OrderDraftEntity?>

    /**
     * Only DRAFT rows for this owner are considered; the most recently updated wins, and null
     * means none exists.
     */
    @Query(
        "select * from order_drafts where customerId = :customerId and ownerUsername = :ownerUsername and localState = 'DRAFT' order by updatedAt desc limit 1",
    )
    suspend fun latestDraftForCustomer(customerId: Long, ownerUsername: String): OrderDraftEntity?

    @Query(
        "select * from order_drafts where serverOrderId = :serverOrderId and serverOrderId != 0 or clientOrderId = :clientOrderId and clientOrderId != '' limit 1",
    )
    /**
     * AND binds before OR, so a zero serverOrderId or an empty clientOrderId never matches. With
     * no ORDER BY, if each key hits a different row, the row returned is unspecified.
     */
    suspend fun findByServerIdentity(serverOrderId: Long, clientOrderId: String): OrderDraftEntity?

    @Query("select * from order_drafts where ownerUsername = :ownerUsername order by updatedAt desc")
    fun observeOrders(ownerUsername: String): Flow<List<OrderDraftEntity>>

    /**
     * Only queued or in-flight rows are returned.
     */
    @Query("select id from order_drafts where localState in ('PENDING_SYNC', 'SUBMITTING')")
    suspend fun pendingOrderIds(): List<Long>

    /**
     * The inner join drops drafts that have no items. Each item row carries its parent draft's
     * customer, currency, dates and server fields. Ordering by draftId then item id keeps one
     * order's lines contiguous.
     */
    @Query(
        "select orderItem.*, orderDraft.customerId, orderDraft.customerName, orderDraft.currency, orderDraft.createdAt, " +
            "orderDraft.orderedOn, orderDraft.serverOrderId, orderDraft.serverReference, orderDraft.serverStatus " +
            "from order_draft_items orderItem " +
            "inner join order_drafts orderDraft on orderDraft.id = orderItem.draftId " +
            "where orderDraft.ownerUsername = :ownerUsername " +
            "and orderDraft.businessId = :businessId " +
            "order by orderItem.draftId, orderItem.id",
    )
    suspend fun reportProductLines(ownerUsername: String, businessId: Long): List<ReportProductRecord>

    /**
     * There is no localState filter, so drafts and cancelled orders are included too. Without
     * ORDER BY the row order is unspecified.
     */
    @Query(
        "select orderDraft.* from order_drafts orderDraft " +
            "where orderDraft.ownerUsername = :ownerUsername " +
            "and orderDraft.businessId = :businessId",
    )
    suspend fun reportOrders(ownerUsername: String, businessId: Long): List<ReportOrderRecord>

    /**
     * Returns the row id Room assigns to the inserted draft.
     */
    @Insert
    suspend fun insertDraft(draft: OrderDraftEntity): Long

    /**
     * Matches by primary key and writes every column whatever the current localState, unlike the
     * guarded updates below.
     */
    @Update
    suspend fun updateDraft(draft: OrderDraftEntity)

    /**
     * No single replace call exists, so replacing a draft's items means calling this before
     * insertItems; otherwise old lines remain beside the new ones.
     */
    @Query("delete from order_draft_items where draftId = :draftId")
    suspend fun deleteItems(draftId: Long)

    @Insert
    suspend fun insertItems(items: List<OrderDraftItemEntity>)

    /**
     * Ordering by id makes repeated reads return the lines in the same order.
     */
    @Query("select * from order_draft_items where draftId = :draftId order by id")
    suspend fun getItems(draftId: Long): List<OrderDraftItemEntity>

    /**
     * Returns the number of rows changed; 0 means the draft was not PENDING_SYNC and stays as it
     * was.
     */
    @Query(
        "update order_drafts set localState = 'CANCELLED', lastError = 'Cancelled locally', updatedAt = :cancelledAt " +
            "where id = :draftId and localState = 'PENDING_SYNC'",
    )
    suspend fun cancelPending(draftId: Long, cancelledAt: Long): Int

    /**
     * Allowed only from DRAFT or FAILED. This is where clientOrderId and orderedOn are stamped and
     * lastError is cleared; a return of 0 means the row was in another state.
     */
    @Query(
        "update order_drafts set localState = 'PENDING_SYNC', clientOrderId = :clientOrderId, orderedOn = :orderedOn, lastError = '', updatedAt = :updatedAt " +
            "where id = :draftId and localState in ('DRAFT', 'FAILED')",
    )
    suspend fun markPending(draftId: Long, clientOrderId: String, orderedOn: String, updatedAt: Long): Int

    /**
     * Unguarded: any state becomes PENDING_SYNC, and lastError keeps the given message instead of
     * being cleared.
     */
    @Query(
        "update order_drafts set localState = 'PENDING_SYNC', lastError = :error, updatedAt = :updatedAt " +
            "where id = :draftId",
    )
    suspend fun markPendingRetry(draftId: Long, error: String, updatedAt: Long)

    /**
     * A row already SUBMITTING also matches, so repeating the call still returns 1. A row that
     * cancelPending moved to CANCELLED returns 0.
     */
    @Query("update order_drafts set localState = 'SUBMITTING', lastError = '', updatedAt = :updatedAt where id = :draftId and localState in ('PENDING_SYNC', 'SUBMITTING')")
    suspend fun markSubmitting(draftId: Long, updatedAt: Long): Int

    /**
     * Unguarded: sets FAILED from any state, including SUBMITTED.
     */
    @Query("update order_drafts set localState = 'FAILED', lastError = :error, updatedAt = :updatedAt where id = :draftId")
    suspend fun markFailed(draftId: Long, error: String, updatedAt: Long)

    /**
     * Takes a PENDING_SYNC or FAILED order back to DRAFT; a return of 0 means no row matched.
     */
    @Query("update order_drafts set localState = 'DRAFT', lastError = '', updatedAt = :updatedAt where id = :draftId and localState in ('PENDING_SYNC', 'FAILED')")
    suspend fun beginEdit(draftId: Long, updatedAt: Long): Int

    /**
     * Details stay editable only while the order is a DRAFT.
     */
    @Query("update order_drafts set expectedDelivery = :expectedDelivery, notes = :notes, updatedAt = :updatedAt where id = :draftId and localState = 'DRAFT'")
    suspend fun updateDetails(draftId: Long, expectedDelivery: String, notes: String, updatedAt: Long)

    /**
     * Unguarded, keyed by local id. It records the server's id, reference, status, value and
     * currency, and it is the only statement here that sets SUBMITTED.
     */
    @Query("update order_drafts set serverOrderId = :serverOrderId, serverReference = :reference, serverStatus = :status, localState = 'SUBMITTED', serverValue = :value, serverCurrency = :currency, serverSyncedAt = :syncedAt, lastError = '', updatedAt = :updatedAt where id = :draftId")
    suspend fun markSubmitted(
        draftId: Long,
        serverOrderId: Long,
        reference: String,
        status: String,
        value: String,
        currency: String,
        syncedAt: String,
        updatedAt: Long,
    )

    /**
     * AND binds before OR: rows match on a nonempty clientOrderId, or on a nonzero serverOrderId;
     * returns the number of rows updated.
     */
    @Query("update order_drafts set serverStatus = :status, serverReference = :reference, serverValue = :value, serverCurrency = :currency, serverSyncedAt = :syncedAt, lastError = '', updatedAt = :updatedAt where clientOrderId = :clientOrderId and clientOrderId != '' or serverOrderId = :serverOrderId and serverOrderId != 0")
    suspend fun applyServerOrderState(
        serverOrderId: Long,
        clientOrderId: String,
        reference: String,
        status: String,
        value: String,
        currency: String,
        syncedAt: String,
        updatedAt: Long,
    ): Int
}
