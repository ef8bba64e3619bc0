/*
 * Decides which local order states allow a manual sync, and which button label each of those
 * states shows.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.OrderLocalState

object ManualSyncPolicy {
    fun isEligible(localState: String): Boolean {
        return localState == OrderLocalState.PENDING_SYNC ||
            localState == OrderLocalState.SUBMITTING ||
            localState == OrderLocalState.FAILED
    }

    /**
     * SUBMITTING passes isEligible but falls through to null here, so it shows no label.
     */
    fun actionLabel(localState: String): String? {
        return when (localState) {
            OrderLocalState.PENDING_SYNC -> "Sync Now"
            OrderLocalState.FAILED -> "Retry Sync"
            else -> null
        }
    }
}
