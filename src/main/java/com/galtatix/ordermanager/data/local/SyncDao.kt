/*
 * Room data access for the customers, categories and products tables: bulk and per-id deletes,
 * replacing inserts, and paged, counted or observed searches. Page and count queries splice in the
 * same match fragment, so a filtered count covers exactly the rows its pages draw from.
 */
package com.galtatix.ordermanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * A query that is blank after trimming matches every row; otherwise it is a substring test on any
 * of five columns, e.g. ann matches the name Joanna, and SQLite like ignores ASCII case.
 */
private const val CUSTOMER_MATCH = "trim(:query) = '' or name like '%' || :query || '%' or contact like '%' || :query || '%' " +
    "or email like '%' || :query || '%' or area like '%' || :query || '%' or address like '%' || :query || '%'"
/**
 * The text test is parenthesised so the category test applies to every row; a null categoryId
 * turns the category filter off.
 */
private const val PRODUCT_MATCH = "(trim(:query) = '' or name like '%' || :query || '%' or sku like '%' || :query || '%' " +
    "or barcode like '%' || :query || '%') and (:categoryId is null or categoryId = :categoryId)"

@Dao
interface SyncDao {
    @Query("delete from customers")
    suspend fun deleteCustomers()

    @Query("delete from products")
    suspend fun deleteProducts()

    @Query("delete from categories")
    suspend fun deleteCategories()

    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomers(customers: List<CustomerEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(products: List<ProductEntity>)

    @Query("delete from customers where id in (:ids)")
    suspend fun deleteCustomersByIds(ids: List<Long>)

    @Query("delete from categories where id in (:ids)")
    suspend fun deleteCategoriesByIds(ids: List<Long>)

    @Query("delete from products where id in (:ids)")
    suspend fun deleteProductsByIds(ids: List<Long>)

    /**
     * Runs the delete and the insert in one transaction, so a failed insert rolls back the delete.
     */
    @Transaction
    suspend fun replaceCustomers(customers: List<CustomerEntity>) {
        deleteCustomers()
        insertCustomers(customers)
    }

    /**
     * Sorting by name without case and then by id gives a total order, so limit and offset pages
     * neither repeat nor skip rows with equal names; limit 20 offset 40 is the third page.
     */
    @Query("select * from customers where $CUSTOMER_MATCH order by name collate nocase, id limit :limit offset :offset")
    suspend fun getCustomerPage(query: String, limit: Int, offset: Int): List<CustomerEntity>

    @Query("select count(*) from customers where $CUSTOMER_MATCH")
    suspend fun customerCount(query: String): Int

    @Query("select count(*) from customers")
    suspend fun customerCount(): Int

    @Query("select * from customers where id = :id")
    suspend fun getCustomer(id: Long): CustomerEntity?

    @Query("select * from categories order by name collate nocase, id")
    suspend fun getCategories(): List<CategoryEntity>

    @Query("select count(*) from categories")
    suspend fun categoryCount(): Int

    @Query("select * from products where $PRODUCT_MATCH order by name collate nocase, id limit :limit offset :offset")
    suspend fun getProductPage(query: String, categoryId: Long?, limit: Int, offset: Int): List<ProductEntity>

    /**
     * Returns a Flow that Room re-queries when the products table changes; the window grows
     * through limit rather than an offset.
     */
    @Query("select * from products where $PRODUCT_MATCH order by name collate nocase, id limit :limit")
    fun observeProductWindow(query: String, categoryId: Long?, limit: Int): Flow<List<ProductEntity>>

    @Query("select count(*) from products where $PRODUCT_MATCH")
    suspend fun productCount(query: String, categoryId: Long?): Int

    @Query("select count(*) from products")
    suspend fun productCount(): Int

    @Query("select * from products where id = :id")
    suspend fun getProduct(id: Long): ProductEntity?
}
