/*
 * Lets server values overwrite local order fields only when the local state is SUBMITTED; in any
 * other state the current local values are kept.
 */
package com.galtatix.ordermanager.data

import com.galtatix.ordermanager.data.local.OrderLocalState

object OrderRecoveryPolicy {
    fun canApplyServerState(localState: String): Boolean {
        return localState == OrderLocalState.SUBMITTED
    }

    fun reconciledStatus(localState: String, currentStatus: String, remoteStatus: String): String {
        return if (canApplyServerState(localState)) remoteStatus else currentStatus
    }

    /**
     * A null remote timestamp never replaces the current one, even when the state is SUBMITTED.
     */
    fun reconciledCreatedAt(localState: String, currentCreatedAt: Long?, remoteCreatedAt: Long?): Long? {
        return if (canApplyServerState(localState) && remoteCreatedAt != null) remoteCreatedAt else currentCreatedAt
    }
}
