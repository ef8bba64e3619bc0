/*
 * Five result values for a submission attempt, including retry and no-op.
 */
package com.galtatix.ordermanager.data

enum class SubmissionResult {
    SUCCESS,
    RETRY,
    AUTH_REQUIRED,
    FAILED,
    NOOP,
}
