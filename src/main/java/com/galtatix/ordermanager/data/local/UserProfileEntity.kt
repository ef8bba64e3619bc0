/*
 * Room row for user_profile, keyed by a caller-supplied id with no other columns.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_profile")
data class UserProfileEntity(@PrimaryKey val id: Long)
