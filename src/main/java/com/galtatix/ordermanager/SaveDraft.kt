package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity
import kotlin.ranges.coerceAtLeast

/**
 * A draft id below zero is stored as 0; the expected delivery and notes stay empty here.
 */
suspend fun ProductsActivity.saveDraft(now: Long, itemSnapshots: List<OrderDraftItemEntity>) =
    draftRepository.save(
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
