/*
 * Pairs a manual sync outcome with a pending-attempt count that defaults to zero.
 */
package com.galtatix.ordermanager.data

data class ManualSyncResult(
    val status: ManualSyncStatus,
    val pendingAttempted: Int = 0
)
