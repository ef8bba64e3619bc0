/*
 * Room row for sync_queue holding only an id, which Room generates when inserted as 0.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_queue")
data class SyncQueueEntity(@PrimaryKey(autoGenerate = true) val id: Long = 0)
