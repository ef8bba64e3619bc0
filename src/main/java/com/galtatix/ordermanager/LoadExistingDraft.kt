/*
 * Fetches the newest draft for this customer owned by the session's username, or null.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.OrderDraftWithItems

internal suspend fun ProductsActivity.loadExistingDraft(): OrderDraftWithItems? {
    return draftRepository.latestDraftForCustomer(customerId, sessionManager.username())
}
