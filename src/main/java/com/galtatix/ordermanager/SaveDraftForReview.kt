/*
 * Builds a draft header from the activity's customer fields and session details, saves it with the
 * given item snapshots, and returns the repository's Long result.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity

import kotlin.ranges.coerceAtLeast

internal suspend fun ProductsActivity.saveDraftForReview(
    now: Long,
    itemSnapshots: List<OrderDraftItemEntity>
): Long = draftRepository.save(
    OrderDraftEntity(
        id = draftId.coerceAtLeast(0L),
        customerId = customerId,
        customerName = customerName,
        customerArea = customerArea,
        ownerUsername = sessionManager.username(),
        salesRepId = sessionManager.salesRepId(),
        salesRepName = sessionManager.salesRepName(),
        businessId = sessionManager.businessId(),
        businessName = sessionManager.businessName(),
        currency = sessionManager.currency(),
        expectedDelivery = "",
        notes = "",
        createdAt = now,
        updatedAt = now
    ),
    itemSnapshots
)
