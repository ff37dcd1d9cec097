/*
 * One employee row in the search results, with a numeric id and a name.
 */
package com.solvatec.feature.employees.search.store

data class EmployeeItem(
    val id: Long,
    val name: String,
)
