/*
 * Room row for the categories table, keyed by a caller-supplied id.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(@PrimaryKey val id: Long, val name: String)
