/*
 * The employee search screen's content states are: two loading kinds, a loaded page with paging
 * flags, or a failure.
 */
package com.solvatec.feature.employees.search.store

sealed interface Content {
    data object Loading : Content
    data object FirstTimeLoading : Content
    data class Loaded(
        val loadMoreState: LoadMoreState,
        val canPaging: Boolean,
        val employees: List<EmployeeItem>,
    ) : Content

    data class Failure(val error: ErrorType) : Content

    enum class ErrorType {
        NO_CONNECTION,
        OTHER
    }
}
