/*
 * Adapts the captured list state into a function of LazyListScope, so it can be passed wherever a
 * LazyListScope builder is expected. Each call hands every captured value, with the receiving
 * scope last, to employeeListContent.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.solvatec.feature.employees.search.store.EmployeeItem
import com.solvatec.feature.employees.search.store.LoadMoreState

/** Builds the employee list content from the captured list state. */
class SearchEmployeesUiKtEmployeeListContent(
    val groupedItems: Map<Char, List<EmployeeItem>>,
    val items: List<EmployeeItem>,
    val query: String,
    val onItemClick: (Long, String) -> Unit,
    val loadMoreState: LoadMoreState,
    val canPaginate: Boolean,
    val onLoadMoreRetry: () -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The fields are fixed at construction, so a changed query or load state needs a new
        // instance.
        employeeListContent(
            groupedItems,
            items,
            query,
            onItemClick,
            loadMoreState,
            canPaginate,
            onLoadMoreRetry,
            scope,
        )
    }
}
