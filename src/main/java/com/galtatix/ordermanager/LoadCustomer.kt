/*
 * Looks up the activity's customer by customerId, which may yield null.
 */
package com.galtatix.ordermanager

import com.galtatix.ordermanager.data.local.CustomerEntity

internal suspend fun ProductsActivity.loadCustomer(): CustomerEntity? {
    return repository.customer(customerId)
}
