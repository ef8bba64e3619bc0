/*
 * Runs in the background to submit one order draft, identified by the draft_id input, through
 * OrderSubmissionRepository. It then maps the SubmissionResult to a WorkManager Result. Only RETRY
 * asks WorkManager for another attempt. FAILED and NOOP count as success, and AUTH_REQUIRED fails
 * with a sync_status output value.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.galtatix.ordermanager.data.OrderSubmissionRepository
import com.galtatix.ordermanager.data.SubmissionResult
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.session.SessionManager

class OrderSubmitWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // A missing key yields -1, so both absent and non-positive ids end the work as failure
        // without touching the database.
        val draftId = inputData.getLong(KEY_DRAFT_ID, -1L)
        Log.d(TAG, "start draftId=$draftId runAttempt=$runAttemptCount")
        if (draftId <= 0L) {
            Log.d(TAG, "result=FAILURE invalid draftId")
            return Result.failure()
        }
        val database = OrderManagerDatabase.getInstance(applicationContext)
        val repository = OrderSubmissionRepository(database, SessionManager(applicationContext))
        Log.d(TAG, "auth-recovery-start draftId=$draftId")
        val result = repository.submit(draftId)
        // Only the submission result is checked here; RETRY is logged as a failed recovery
        // together with AUTH_REQUIRED.
        if (result == SubmissionResult.AUTH_REQUIRED || result == SubmissionResult.RETRY) {
            Log.d(TAG, "auth-recovery-failed draftId=$draftId result=$result")
        } else {
            Log.d(TAG, "auth-recovery-success draftId=$draftId")
        }
        Log.d(TAG, "submission result=$result draftId=$draftId")
        return when (result) {
            SubmissionResult.SUCCESS -> Result.success()
            SubmissionResult.RETRY -> Result.retry()
            // The output data lets whoever observes this work tell an authentication stop apart
            // from other failures.
            SubmissionResult.AUTH_REQUIRED -> Result.failure(
                Data.Builder().putString("sync_status", "AUTH_REQUIRED").build()
            )
            // Reporting success means WorkManager schedules no further attempt for a failed
            // submission.
            SubmissionResult.FAILED -> Result.success()
            SubmissionResult.NOOP -> Result.success()
        }
    }

    companion object {
        private const val TAG = "OrderSubmitWorker"
        /**
         * Public so that code enqueuing this worker can use the same input key.
         */
        const val KEY_DRAFT_ID = "draft_id"
    }
}
