/*
 * Pairs a category's numeric id with its name, and nothing else.
 */
package com.galtatix.ordermanager.network

data class CategoryDto(val id: Long, val name: String)
