package com.galtatix.ordermanager.data

object ManualSyncPolicy {
    /**
     * SUBMITTING is eligible but gets no label from actionLabel, so eligibility can hold with a
     * null label.
     */
    fun isEligible(localState: String): Boolean {
        return localState == "PENDING_SYNC" ||
            localState == "SUBMITTING" ||
            localState == "FAILED"
    }

    fun actionLabel(localState: String): String? {
        return when (localState) {
            "PENDING_SYNC" -> "Sync Now"
            "FAILED" -> "Retry Sync"
            else -> null
        }
    }
}
