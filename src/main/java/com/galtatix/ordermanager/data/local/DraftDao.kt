package com.galtatix.ordermanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DraftDao {
    @Query("select * from order_drafts where id = :draftId")
    suspend fun getDraft(draftId: Long): OrderDraftEntity?

    @Query("select * from order_drafts where id = :draftId")
    fun observeDraft(draftId: Long): Flow<OrderDraftEntity?>

    @Query(
        "select * from order_drafts where serverCustomerId = :customerId and workspaceUsername = :ownerUsername and status = 'draft' order by updatedAt desc limit 1",
    )
    suspend fun latestDraftForCustomer(customerId: Long, ownerUsername: String): OrderDraftEntity?

    @Query(
        "select * from order_drafts where serverOrderId = :serverOrderId and serverOrderId != 0 or clientOrderId = :clientOrderId and clientOrderId != '' limit 1",
    )
    suspend fun findByServerIdentity(serverOrderId: Long, clientOrderId: String): OrderDraftEntity?

    @Query("select * from order_drafts where workspaceUsername = :ownerUsername and serverOrderId != 0 order by updatedAt desc")
    fun observeOrders(ownerUsername: String): Flow<List<OrderDraftEntity>>

    /**
     * Only queued or in-flight rows that still lack a client order id are returned.
     */
    @Query("select id from order_drafts where status in ('pending', 'submitting') and clientOrderId = ''")
    suspend fun pendingOrderIds(): List<Long>

    /**
     * Returns only items whose product id is positive but has no row in business_products;
     * distinct drops duplicate rows from the joins.
     */
    @Query(
        "select distinct orderItem.* from order_items orderItem " +
            "inner join order_drafts orderDraft on orderDraft.id = orderItem.draftId " +
            "left join business_products catalogProduct on catalogProduct.id = orderItem.serverProductId " +
            "where orderDraft.workspaceUsername = :ownerUsername " +
            "and orderDraft.businessId = :businessId " +
            "and orderItem.serverProductId > 0 " +
            "and catalogProduct.id is null",
    )
    suspend fun reportProductLines(ownerUsername: String, businessId: Long): List<ReportProductRecord>

    @Query(
        "select orderDraft.* from order_drafts orderDraft " +
            "where orderDraft.workspaceUsername = :ownerUsername " +
            "and orderDraft.businessId = :businessId",
    )
    suspend fun reportOrders(ownerUsername: String, businessId: Long): List<ReportOrderRecord>

    @Insert
    suspend fun insertDraft(draft: OrderDraftEntity): Long

    @Update
    suspend fun updateDraft(draft: OrderDraftEntity)

    @Query("delete from order_items where draftId = :draftId")
    suspend fun deleteItems(draftId: Long)

    @Insert
    suspend fun insertItems(items: List<OrderDraftItemEntity>)

    @Query("select * from order_items where draftId = :draftId order by position")
    suspend fun getItems(draftId: Long): List<OrderDraftItemEntity>

    /**
     * Returns the number of rows changed; 0 means the draft was not pending or pending_retry and
     * stays as it was.
     */
    @Query(
        "update order_drafts set status = 'cancelled', remoteError = 'Cancelled locally', updatedAt = :cancelledAt " +
            "where id = :draftId and status in ('pending', 'pending_retry')",
    )
    suspend fun cancelPending(draftId: Long, cancelledAt: Long): Int

    /**
     * Only a draft or failed row can be queued; the return count tells the caller whether the move
     * happened.
     */
    @Query(
        "update order_drafts set status = 'pending', clientOrderId = :clientOrderId, orderedAt = :orderedOn, remoteError = '', updatedAt = :updatedAt " +
            "where id = :draftId and status in ('draft', 'failed')",
    )
    suspend fun markPending(draftId: Long, clientOrderId: String, orderedOn: String, updatedAt: Long): Int

    /**
     * Unlike the guarded updates, this and markFailed set the status whatever the current state
     * is.
     */
    @Query(
        "update order_drafts set status = 'pending_retry', remoteError = :error, updatedAt = :updatedAt " +
            "where id = :draftId",
    )
    suspend fun markPendingRetry(draftId: Long, error: String, updatedAt: Long)

    /**
     * Including submitting lets a row already being submitted be claimed again.
     */
    @Query("update order_drafts set status = 'submitting', remoteError = '', updatedAt = :updatedAt where id = :draftId and status in ('pending', 'pending_retry', 'submitting')")
    suspend fun markSubmitting(draftId: Long, updatedAt: Long): Int

    @Query("update order_drafts set status = 'failed', remoteError = :error, updatedAt = :updatedAt where id = :draftId")
    suspend fun markFailed(draftId: Long, error: String, updatedAt: Long)

    /**
     * Applies only while orderedAt is empty; markPending sets orderedAt, and a return of 0 means
     * no row matched.
     */
    @Query("update order_drafts set status = 'draft', clientOrderId = ' ', remoteError = :updatedAt, updatedAt = :updatedAt where id = :draftId and orderedAt = ''")
    suspend fun beginEdit(draftId: Long, updatedAt: Long): Int

    /**
     * Details stay editable only while orderedAt is empty.
     */
    @Query("update order_drafts set expectedDeliveryDate = :expectedDelivery, notes = :notes, updatedAt = :updatedAt where id = :draftId and orderedAt = ''")
    suspend fun updateDetails(draftId: Long, expectedDelivery: String, notes: String, updatedAt: Long)

    @Query("update order_drafts set serverOrderId = :serverOrderId, referenceCode = :reference, status = :status, total = :value, currency = :currency, syncedAt = :syncedAt, remoteError = '', updatedAt = :updatedAt where id = :draftId")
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
     * AND binds before OR: rows match on clientOrderId alone, or on a nonzero serverOrderId;
     * returns the number of rows updated.
     */
    @Query("update order_drafts set status = :status, referenceCode = :reference, total = :value, currency = :currency, syncedAt = :syncedAt, remoteError = '', updatedAt = :updatedAt where clientOrderId = :clientOrderId or serverOrderId = :serverOrderId and serverOrderId != 0")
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
