/*
 * Lists the outcomes that a manual sync attempt can report.
 */
package com.galtatix.ordermanager.data

enum class ManualSyncStatus {
    SUCCESS,
    OFFLINE,
    AUTH_REQUIRED,
    PARTIAL_FAILURE,
    NOT_ELIGIBLE,
    ALREADY_RUNNING
}
