/*
 * Schedules and cancels a one-off background job that runs SessionRevocationWorker once the device
 * has a network connection. Both methods refer to the same unique work name. With KEEP, an enqueue
 * while that work is still pending or running is ignored.
 */
package com.galtatix.ordermanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SessionRevocationScheduler {
    private const val WORK_NAME = "revoke-android-device-session"

    fun enqueue(context: Context) {
        val request = OneTimeWorkRequest.Builder(SessionRevocationWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    suspend fun cancelAndAwait(context: Context) {
        val operation = WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        // Waits on an IO thread until WorkManager reports the cancel as done, so the caller
        // resumes only afterwards. A failed operation is thrown from get.
        withContext(Dispatchers.IO) { operation.result.get() }
    }
}
