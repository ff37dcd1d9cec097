/*
 * Render-ready snapshot of the search screen, built from the store state by the state transform.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.employees.types.StatusInt

data class SearchEmployeesViewState(
    val query: String = "",
    val refreshing: Boolean = false,
    val allRights: Boolean = false,
    val content: Content,
    val filter: StatusInt? = null,
    val singleOrEmptyList: Boolean = false
)
