/*
 * Bundles one order draft entity with a list of draft item entities as one value.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.OrderDraftEntity
import com.galtatix.ordermanager.data.local.OrderDraftItemEntity

data class OrderDraftWithItems(
    val draft: OrderDraftEntity,
    val items: List<OrderDraftItemEntity>
)
