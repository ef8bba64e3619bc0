/*
 * Keeps the local Room copy of customers, categories and products in step with server sync data,
 * mapping network DTOs into entities through syncDao(). A full refresh goes through
 * replaceBootstrap or replaceSnapshot, which clear all three tables and refill them in one
 * transaction. A paged refresh instead calls beginPagedSnapshot once and then feeds pages to
 * cacheCustomers and cacheCatalog, which only add rows. applyDelta applies removals and then
 * upserts from an incremental response. The remaining methods are thin reads passed straight to
 * the DAO for paging, counts and single-row lookups.
 */
package com.galtatix.ordermanager.data

import androidx.room.withTransaction
import com.galtatix.ordermanager.data.local.CategoryEntity
import com.galtatix.ordermanager.data.local.CustomerEntity
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.data.local.ProductEntity
import com.galtatix.ordermanager.network.BootstrapResponse
import com.galtatix.ordermanager.network.CategoryDto
import com.galtatix.ordermanager.network.CustomerDto
import com.galtatix.ordermanager.network.DeltaSyncResponse
import com.galtatix.ordermanager.network.ProductDto
import org.json.JSONArray

/**
 * Holds no state of its own; every call fetches syncDao() from the injected database.
 */
class BootstrapRepository(
    private val database: OrderManagerDatabase
) {
    /**
     * Only empties the tables, so it must run before the first page is cached; otherwise rows from
     * the previous snapshot that the server no longer returns would survive alongside the new
     * pages.
     */
    suspend fun beginPagedSnapshot() {
        // Running the three deletes in one transaction means either all tables are cleared or, if
        // one delete throws, none are.
        database.withTransaction {
            database.syncDao().deleteCustomers()
            database.syncDao().deleteProducts()
            database.syncDao().deleteCategories()
        }
    }

    /**
     * Delete and refill share one withTransaction block, so a failure in any insert rolls back the
     * deletes too and the old data stays in place rather than leaving empty tables.
     */
    suspend fun replaceBootstrap(response: BootstrapResponse) = database.withTransaction {
        database.syncDao().deleteCustomers()
        database.syncDao().deleteProducts()
        database.syncDao().deleteCategories()

        // Empty lists skip the DAO call entirely; an empty response still leaves the table cleared
        // by the deletes above.
        if (response.customers.isNotEmpty()) {
            database.syncDao().insertCustomers(
                response.customers.map { customer ->
                    CustomerEntity(
                        id = customer.id,
                        name = customer.name,
                        contact = customer.contact,
                        email = customer.email,
                        area = customer.area,
                        address = customer.address
                    )
                }
            )
        }

        if (response.categories.isNotEmpty()) {
            database.syncDao().insertCategories(
                response.categories.map { category ->
                    CategoryEntity(
                        id = category.id,
                        name = category.name
                    )
                }
            )
        }

        // Each product's image list is cleaned before storage by dropping blank entries and then
        // duplicates, keeping first-seen order; for example ["a.jpg", "", "a.jpg", "b.jpg"] is
        // stored as ["a.jpg","b.jpg"], and an empty list becomes "[]".
        if (response.products.isNotEmpty()) {
            database.syncDao().insertProducts(
                response.products.map { product ->
                    ProductEntity(
                        id = product.id,
                        categoryId = product.category_id,
                        name = product.name,
                        sku = product.sku,
                        barcode = product.barcode,
                        unitPrice = product.unit_price,
                        commission = product.commission,
                        stock = product.stock,
                        image = product.image,
                        imagesJson = JSONArray(product.images.filter { it.isNotBlank() }.distinct()).toString()
                    )
                }
            )
        }
    }

    /**
     * Same clear-and-refill as replaceBootstrap, but the three lists are passed separately rather
     * than read from a BootstrapResponse, so callers can assemble them from any source.
     */
    suspend fun replaceSnapshot(
        customers: List<CustomerDto>,
        categories: List<CategoryDto>,
        products: List<ProductDto>
    ) = database.withTransaction {
        database.syncDao().deleteCustomers()
        database.syncDao().deleteProducts()
        database.syncDao().deleteCategories()

        if (customers.isNotEmpty()) {
            database.syncDao().insertCustomers(
                customers.map { customer ->
                    CustomerEntity(
                        id = customer.id,
                        name = customer.name,
                        contact = customer.contact,
                        email = customer.email,
                        area = customer.area,
                        address = customer.address
                    )
                }
            )
        }

        if (categories.isNotEmpty()) {
            database.syncDao().insertCategories(
                categories.map { category ->
                    CategoryEntity(
                        id = category.id,
                        name = category.name
                    )
                }
            )
        }

        if (products.isNotEmpty()) {
            database.syncDao().insertProducts(
                products.map { product ->
                    ProductEntity(
                        id = product.id,
                        categoryId = product.category_id,
                        name = product.name,
                        sku = product.sku,
                        barcode = product.barcode,
                        unitPrice = product.unit_price,
                        commission = product.commission,
                        stock = product.stock,
                        image = product.image,
                        imagesJson = JSONArray(product.images.filter { it.isNotBlank() }.distinct()).toString()
                    )
                }
            )
        }
    }

    /**
     * Runs a single insert without its own withTransaction block and clears nothing, so repeated
     * calls only accumulate rows on top of whatever beginPagedSnapshot left.
     */
    suspend fun cacheCustomers(rows: List<CustomerDto>) {
        if (rows.isEmpty()) return
        database.syncDao().insertCustomers(
            rows.map { customer ->
                CustomerEntity(customer.id, customer.name, customer.contact, customer.email, customer.area, customer.address)
            }
        )
    }

    /**
     * Categories are written before products within one transaction, so a failed product insert
     * also discards the categories from the same page.
     */
    suspend fun cacheCatalog(categories: List<CategoryDto>, products: List<ProductDto>) = database.withTransaction {
        if (categories.isNotEmpty()) {
            database.syncDao().insertCategories(
                categories.map { category -> CategoryEntity(category.id, category.name) }
            )
        }
        if (products.isNotEmpty()) {
            database.syncDao().insertProducts(
                products.map { product ->
                    ProductEntity(
                        id = product.id,
                        categoryId = product.category_id,
                        name = product.name,
                        sku = product.sku,
                        barcode = product.barcode,
                        unitPrice = product.unit_price,
                        commission = product.commission,
                        stock = product.stock,
                        image = product.image,
                        imagesJson = JSONArray(product.images.filter { it.isNotBlank() }.distinct()).toString()
                    )
                }
            )
        }
    }

    /**
     * Removals run before upserts, so an id present in both lists is deleted and then written
     * back; for example product 7 in product_removals and product_upserts still exists after the
     * call.
     */
    suspend fun applyDelta(response: DeltaSyncResponse) = database.withTransaction {
        // Each removal list is guarded so the by-id deletes are never called with an empty list.
        if (response.customer_removals.isNotEmpty()) database.syncDao().deleteCustomersByIds(response.customer_removals)
        if (response.category_removals.isNotEmpty()) database.syncDao().deleteCategoriesByIds(response.category_removals)
        if (response.product_removals.isNotEmpty()) database.syncDao().deleteProductsByIds(response.product_removals)

        // Upserts use the same DTO-to-entity mapping as the full snapshot paths, including the
        // image cleaning, so delta rows match snapshot rows field for field.
        if (response.customer_upserts.isNotEmpty()) {
            database.syncDao().insertCustomers(
                response.customer_upserts.map { customer ->
                    CustomerEntity(customer.id, customer.name, customer.contact, customer.email, customer.area, customer.address)
                }
            )
        }
        if (response.category_upserts.isNotEmpty()) {
            database.syncDao().insertCategories(
                response.category_upserts.map { category -> CategoryEntity(category.id, category.name) }
            )
        }
        if (response.product_upserts.isNotEmpty()) {
            database.syncDao().insertProducts(
                response.product_upserts.map { product ->
                    ProductEntity(
                        id = product.id,
                        categoryId = product.category_id,
                        name = product.name,
                        sku = product.sku,
                        barcode = product.barcode,
                        unitPrice = product.unit_price,
                        commission = product.commission,
                        stock = product.stock,
                        image = product.image,
                        imagesJson = JSONArray(product.images.filter { it.isNotBlank() }.distinct()).toString()
                    )
                }
            )
        }
    }

    /**
     * The query, limit and offset go to the DAO unchanged; any filtering, paging arithmetic or
     * bounds checks happen there.
     */
    suspend fun customerPage(query: String, limit: Int, offset: Int) =
        database.syncDao().getCustomerPage(query, limit, offset)
    suspend fun customerCount(query: String) = database.syncDao().customerCount(query)
    suspend fun customer(customerId: Long) = database.syncDao().getCustomer(customerId)
    suspend fun categories() = database.syncDao().getCategories()
    /**
     * The optional categoryId is forwarded as is, so how a null category narrows or widens the
     * result is decided by the DAO query.
     */
    suspend fun productPage(query: String, categoryId: Long?, limit: Int, offset: Int) =
        database.syncDao().getProductPage(query, categoryId, limit, offset)
    suspend fun productCount(query: String, categoryId: Long?) =
        database.syncDao().productCount(query, categoryId)
    suspend fun product(productId: Long) = database.syncDao().getProduct(productId)

    /**
     * The Triple is ordered customers, categories, products, which differs from the delete order
     * used elsewhere, so callers must destructure it in this order.
     */
    suspend fun localCounts(): Triple<Int, Int, Int> {
        val dao = database.syncDao()
        // Uses the DAO's no-argument count methods, separate from the query-filtered customerCount
        // and productCount that the paging methods above call.
        return Triple(dao.customerCount(), dao.categoryCount(), dao.productCount())
    }
}
