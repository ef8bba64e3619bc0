/*
 * After a 300 ms pause, adopts a changed query and reloads from page one.
 */
package com.galtatix.ordermanager

import kotlinx.coroutines.delay

internal suspend fun ProductsActivity.applyQueryAfterDelay(newQuery: String) {
    delay(300L)
    if (newQuery != query) {
        query = newQuery
        loadLocalPage(reset = true)
    }
}
