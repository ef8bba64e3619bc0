/*
 * Identifies one sales representative by id, username and name; email defaults to empty.
 */
package com.galtatix.ordermanager.network

data class SalesRepDto(
    val id: Long,
    val username: String,
    val name: String,
    val email: String = "",
)
