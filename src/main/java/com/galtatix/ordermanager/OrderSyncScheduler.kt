/*
 * Schedules background submission of an order draft through WorkManager, with one unique work
 * chain per draft id, so enqueue, recover and cancel all address the same chain by name. enqueue
 * keeps an existing chain unless a replace is asked for. recover reads the chain's states
 * asynchronously and re-enqueues with REPLACE unless something is running. Every request carries
 * the draft id as input, waits for a connected network and backs off exponentially from 10
 * seconds.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object OrderSyncScheduler {
    private const val TAG = "OrderSyncScheduler"

    /**
     * The name is the only link between calls for the same draft; for example, draft 42 maps to
     * "submit-order-42".
     */
    private fun workName(draftId: Long): String = "submit-order-$draftId"

    fun enqueue(
        context: Context,
        draftId: Long,
        replace: Boolean = false
    ) {
        // KEEP ignores a new submit while this draft's work is still pending or running, whereas
        // REPLACE cancels that work and starts a fresh request; the reason only appears in the
        // log.
        enqueueWithPolicy(
            context = context,
            draftId = draftId,
            existingWorkPolicy = if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            reason = if (replace) "explicit-retry" else "new-submit"
        )
    }

    fun recover(
        context: Context,
        draftId: Long,
        reason: String
    ) {
        val workManager = WorkManager.getInstance(context)
        val name = workName(draftId)
        val infosFuture = workManager.getWorkInfosForUniqueWork(name)
        // Leave running work alone; otherwise, or if the state can't be read, re-enqueue with REPLACE.
        infosFuture.addListener(
            {
                try {
                    val infos = infosFuture.get()
                    // An empty list, meaning no work under this name, logs as "NONE".
                    val statesText = infos.joinToString(separator = ",") { it.state.name }.ifBlank { "NONE" }
                    // Only RUNNING counts, so work that is still ENQUEUED or BLOCKED is replaced
                    // too, as is finished or cancelled work.
                    val hasRunning = infos.any { it.state == WorkInfo.State.RUNNING }
                    if (hasRunning) {
                        Log.d(TAG, "recover draftId=$draftId work=$name states=$statesText decision=KEEP_RUNNING reason=$reason")
                    } else {
                        Log.d(TAG, "recover draftId=$draftId work=$name states=$statesText decision=REPLACE reason=$reason")
                        enqueueWithPolicy(context, draftId, ExistingWorkPolicy.REPLACE, "recovery:$reason")
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "recover draftId=$draftId work=$name stateLookup=FAILED decision=REPLACE reason=$reason")
                    enqueueWithPolicy(context, draftId, ExistingWorkPolicy.REPLACE, "recovery-state-unknown:$reason")
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun enqueueWithPolicy(
        context: Context,
        draftId: Long,
        existingWorkPolicy: ExistingWorkPolicy,
        reason: String
    ) {
        val name = workName(draftId)
        // With EXPONENTIAL backoff from 10 seconds, a worker that asks to retry waits roughly 10,
        // then 20, then 40 seconds, and so on.
        val request = OneTimeWorkRequest.Builder(OrderSubmitWorker::class.java)
            .setInputData(Data.Builder().putLong(OrderSubmitWorker.KEY_DRAFT_ID, draftId).build())
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        Log.d(TAG, "enqueue draftId=$draftId work=$name policy=$existingWorkPolicy reason=$reason")
        WorkManager.getInstance(context).enqueueUniqueWork(
            name,
            existingWorkPolicy,
            request
        )
    }

    fun cancel(
        context: Context,
        draftId: Long
    ) {
        // Stops every request under this draft's name; a later enqueue, even with KEEP, then
        // starts a new request because no pending work remains.
        WorkManager.getInstance(context).cancelUniqueWork(workName(draftId))
    }
}
