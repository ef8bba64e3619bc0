/*
 * Text codes for an order's local lifecycle; DRAFT matches the default the schema gives
 * localState.
 */
package com.galtatix.ordermanager.data.local

object OrderLocalState {
    const val DRAFT = "DRAFT"
    const val PENDING_SYNC = "PENDING_SYNC"
    const val SUBMITTING = "SUBMITTING"
    const val SUBMITTED = "SUBMITTED"
    const val FAILED = "FAILED"
    const val CANCELLED = "CANCELLED"
}
