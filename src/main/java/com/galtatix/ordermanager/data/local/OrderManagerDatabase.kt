/*
 * Declares the app's Room database over seven entity tables at schema version 6 and hands out one
 * shared instance. getInstance builds it once and registers a chain of migrations, so a file at
 * any version from 1 to 5 is upgraded step by step in order. The migrations create tables and an
 * index, add columns, or backfill values so that the final schema matches the current entity
 * classes. The DAOs are taken from the built instance.
 */
package com.galtatix.ordermanager.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        OrderDraftEntity::class,
        OrderDraftItemEntity::class,
        CustomerEntity::class,
        CategoryEntity::class,
        ProductEntity::class,
        UserProfileEntity::class,
        SyncQueueEntity::class,
    ],
    version = 6,
    exportSchema = false,
)
abstract class OrderManagerDatabase : RoomDatabase() {
    abstract fun draftDao(): DraftDao
    abstract fun syncDao(): SyncDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads doing the unlocked
         * check in getInstance.
         */
        @Volatile
        private var INSTANCE: OrderManagerDatabase? = null

        /**
         * Together with the later steps, this must produce exactly the tables Room derives from
         * the entities, since Room validates the migrated schema and throws on a mismatch.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `order_drafts` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `customerId` INTEGER NOT NULL,
                        `customerName` TEXT NOT NULL,
                        `ownerUsername` TEXT NOT NULL,
                        `salesRepId` INTEGER NOT NULL,
                        `salesRepName` TEXT NOT NULL,
                        `businessId` INTEGER NOT NULL,
                        `businessName` TEXT NOT NULL,
                        `currency` TEXT NOT NULL,
                        `createdAt` INTEGER NOT NULL,
                        `updatedAt` INTEGER NOT NULL
                    )
                    """.trimIndent(),
                )
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `order_draft_items` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `draftId` INTEGER NOT NULL,
                        `productId` INTEGER NOT NULL,
                        `productName` TEXT NOT NULL,
                        `sku` TEXT NOT NULL,
                        `quantity` INTEGER NOT NULL,
                        `unitPrice` TEXT NOT NULL,
                        `lineTotal` TEXT NOT NULL,
                        FOREIGN KEY(`draftId`) REFERENCES `order_drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent(),
                )
                // The name follows Room's index_table_column pattern, matching the
                // Index("draftId") on OrderDraftItemEntity.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_order_draft_items_draftId` ON `order_draft_items` (`draftId`)")
            }
        }

        /**
         * SQLite needs a default to add a NOT NULL column, so existing drafts get empty strings.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `customerArea` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `expectedDelivery` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `notes` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `clientOrderId` TEXT NOT NULL DEFAULT ''")
                // Existing rows take 'DRAFT', the OrderLocalState.DRAFT code; serverOrderId and
                // cancelledAt are added nullable and start as NULL.
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `localState` TEXT NOT NULL DEFAULT 'DRAFT'")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `orderedOn` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `totalValue` TEXT NOT NULL DEFAULT '0.00'")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverOrderId` INTEGER")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverReference` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverStatus` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverValue` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverCurrency` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `serverSyncedAt` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `lastError` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE `order_drafts` ADD COLUMN `cancelledAt` INTEGER")
                // Backfill existing drafts with a random UUID-shaped client id
                database.execSQL(
                    """
                    UPDATE `order_drafts` SET `clientOrderId` =
                        lower(hex(randomblob(4))) || '-' ||
                        lower(hex(randomblob(2))) || '-' ||
                        lower(hex(randomblob(2))) || '-' ||
                        lower(hex(randomblob(2))) || '-' ||
                        lower(hex(randomblob(6)))
                    """.trimIndent(),
                )
                // Integer division turns createdAt milliseconds into whole seconds for 'unixepoch'
                // (1500 becomes 1), and 'localtime' shifts to the device's zone before formatting.
                database.execSQL("UPDATE `order_drafts` SET `orderedOn` = strftime('%Y-%m-%d', `createdAt` / 1000, 'unixepoch', 'localtime')")
                // Totals are rebuilt from the item lineTotal texts cast to REAL and summed, so
                // '10.50' and '4.25' give '14.75'; COALESCE supplies '0.00' when the subquery
                // yields NULL.
                database.execSQL(
                    """
                    UPDATE `order_drafts`
                    SET `totalValue` = COALESCE(
                        (SELECT printf('%.2f', SUM(CAST(`lineTotal` AS REAL)))
                         FROM `order_draft_items`
                         WHERE `order_draft_items`.`draftId` = `order_drafts`.`id`),
                        '0.00'
                    )
                    """.trimIndent(),
                )
            }
        }

        /**
         * These defaults equal OrderDraftItemEntity's, so older items read as zero commission.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `order_draft_items` ADD COLUMN `commissionPercent` TEXT NOT NULL DEFAULT '0.00'")
                database.execSQL("ALTER TABLE `order_draft_items` ADD COLUMN `commissionAmount` TEXT NOT NULL DEFAULT '0.00'")
            }
        }

        /**
         * The empty default matches ProductEntity's imagesJson default.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE products ADD COLUMN imagesJson TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * The unlocked read serves every call after the first, and the second check inside the
         * lock stops two threads that both saw null from building two databases;
         * applicationContext keeps the singleton from holding the caller's context.
         */
        fun getInstance(context: Context): OrderManagerDatabase {
            return INSTANCE ?: synchronized(this) {
                // Room throws on opening a file from a version with no migration path, since no
                // destructive fallback is set.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    OrderManagerDatabase::class.java,
                    "order_manager.db",
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
