/*
 * Two update functions turn each message and the current SearchEmployeesState into a new state
 * plus a set of effects: one handles user-driven messages, the other handles fetch results, rights
 * updates, refresh requests and filter changes. Loading works as a loop: most branches emit
 * FetchEmployees for a page, and the result returns as CompletedFetchEmployees, which merges the
 * new page into loadedEmployees. The page, searchQuery, filter, refreshing and queryChanged fields
 * are shared between branches. The refreshing flag set by a swipe refresh decides whether the next
 * completed fetch replaces or appends the list.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.convertToStateNetworkError
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update

/**
 * Handles user-driven messages; the Close, ProcessAnalyticEvent, EmployeeDetails and Filters
 * branches leave state untouched and only emit effects.
 */
internal val searchEmployeesExternalUpdater = Update<SearchEmployeesState, SearchEmployeesExternalMsg, SearchEmployeesEffect> { msg, state ->
    when (msg) {
        is SearchEmployeesExternalMsg.SearchQueryChanged -> {
            // A new query restarts paging from the first page with an empty list. queryChanged is
            // true only when the text really differs, and the view uses it to pick Loading over
            // FirstTimeLoading.
            val query = msg.value
            state.copy(
                searchOperation = Operation.Preparing,
                page = SearchEmployeesState.INITIAL_PAGE,
                queryChanged = state.searchQuery != query,
                searchQuery = query,
                availableEmployeesCount = 0,
                loadedEmployees = emptyList(),
            ) to setOf(
                SearchEmployeesEffect.FetchEmployees(
                    query = query,
                    page = SearchEmployeesState.INITIAL_PAGE,
                    status = state.filter
                )
            )
        }

        is SearchEmployeesExternalMsg.LoadMoreEmployees -> {
            // After a failed page the same page is requested again instead of skipping it: if page
            // 3 failed, page 3 is fetched again rather than page 4.
            val nextPage = if (state.searchOperation.isFailure) {
                state.page
            } else {
                state.page + 1
            }
            state.copy(
                searchOperation = Operation.Preparing,
                page = nextPage,
                queryChanged = false
            ) to setOf(
                SearchEmployeesEffect.FetchEmployees(
                    query = state.searchQuery,
                    page = nextPage,
                    status = state.filter
                )
            )
        }

        is SearchEmployeesExternalMsg.SwipeRefreshEmployees -> {
            // Unlike a query change, the loaded list and searchOperation are kept so the old
            // content stays visible; because refreshing is true, the completed fetch replaces the
            // list instead of appending to it.
            state.copy(
                page = SearchEmployeesState.INITIAL_PAGE,
                refreshing = true,
            ) to setOf(
                SearchEmployeesEffect.FetchEmployees(
                    query = state.searchQuery,
                    page = SearchEmployeesState.INITIAL_PAGE,
                    status = state.filter
                )
            )
        }

        is SearchEmployeesExternalMsg.Close -> {
            state to setOf(
                SearchEmployeesEffect.SendOutputEvent(SearchEmployeesOutputEvent.Close)
            )
        }

        is SearchEmployeesExternalMsg.ProcessAnalyticEvent -> {
            state to setOf(
                SearchEmployeesEffect.SendAnalytics(
                    event = msg.event
                )
            )
        }

        is SearchEmployeesExternalMsg.EmployeeDetails -> {
            // A null id is treated as adding an employee, so the AddEmployeeClicked analytics
            // event is sent only then; the details output event is sent either way, carrying the
            // possibly null id.
            state to setOfNotNull(
                if (msg.id == null) {
                    SearchEmployeesEffect.SendAnalytics(EmployeesAnalytics.Employees.AddEmployeeClicked)
                } else {
                    null
                },
                SearchEmployeesEffect.SendOutputEvent(
                    SearchEmployeesOutputEvent.EmployeeDetails(
                        id = msg.id,
                        employeeName = msg.employeeName
                    )
                )
            )
        }

        is SearchEmployeesExternalMsg.Filters -> {
            // The filter screen is opened with the currently applied filter, which may be null.
            state to setOf(
                SearchEmployeesEffect.SendAnalytics(EmployeesAnalytics.Employees.FilterClicked),
                SearchEmployeesEffect.SendOutputEvent(
                    SearchEmployeesOutputEvent.Filters(
                        status = state.filter
                    )
                )
            )
        }
    }
}

/**
 * Handles fetch results and other internally raised messages.
 */
internal val searchEmployeesInternalUpdater = Update<SearchEmployeesState, SearchEmployeesInternalMsg, SearchEmployeesEffect> { msg, state ->
    when (msg) {
        is SearchEmployeesInternalMsg.RequestRefreshContent -> {
            // Same reset as a query change, but with queryChanged false, so the view shows
            // FirstTimeLoading rather than Loading.
            state.copy(
                page = SearchEmployeesState.INITIAL_PAGE,
                queryChanged = false,
                availableEmployeesCount = 0,
                searchOperation = Operation.Preparing,
                loadedEmployees = emptyList()
            ) to setOf(
                SearchEmployeesEffect.FetchEmployees(
                    query = state.searchQuery,
                    page = SearchEmployeesState.INITIAL_PAGE,
                    status = state.filter
                )
            )
        }

        is SearchEmployeesInternalMsg.UpdateAccountRights -> {
            // Only stores the rights; no fetch is triggered.
            state.copy(
                rights = msg.accountRights,
                queryChanged = false
            ) to emptySet()
        }

        is SearchEmployeesInternalMsg.CompletedFetchEmployees -> {
            // Null when the response is a failure, in which case no new items are added.
            val employeesItems = msg.response.rightOrNull()
                ?.employees
                ?.map { employeeResponse ->
                    EmployeeItem(
                        id = employeeResponse.id,
                        name = EmployeeReadable(
                            surname = employeeResponse.surname,
                            name = employeeResponse.name,
                            patronymic = employeeResponse.patronymic,
                        ).fullFormat()
                    )
                }

            // When refreshing, the fresh page replaces the list; otherwise it is appended.
            // distinctBy keeps the first item per id, so loaded [1, 2] plus a page of [2, 3] gives
            // [1, 2, 3].
            val items = if (state.refreshing) {
                employeesItems.orEmpty()
            } else {
                state.loadedEmployees + employeesItems.orEmpty()
            }.distinctBy { it.id }

            // On success: an empty list with no query and no filter gives NoEmployee, an empty
            // list otherwise gives EMPLOYEE_NOT_FOUND, and a non-empty list gives LIST_SHOWN. On
            // failure, ServerError is sent unless the failure maps to NO_CONNECTION, in which case
            // no event is sent.
            val analyticEvent = msg.response.rightOrNull()
                ?.let {
                    when {
                        items.isEmpty() -> {
                            if (state.searchQuery.isEmpty() && state.filter == null) {
                                EmployeesAnalytics.Employees.NoEmployee
                            } else {
                                EmployeesAnalytics.Employees.SearchPressed(EmployeesAnalytics.Employees.SearchEmployees.EMPLOYEE_NOT_FOUND)
                            }
                        }

                        else -> {
                            EmployeesAnalytics.Employees.SearchPressed(EmployeesAnalytics.Employees.SearchEmployees.LIST_SHOWN)
                        }
                    }
                }
                ?: msg.response.leftOrNull()
                    ?.takeIf { it.convertToStateNetworkError() != NetworkFailure.NO_CONNECTION }
                    ?.let { EmployeesAnalytics.Employees.ServerError }

            // True only for an unsearched, unfiltered list with zero or one employee.
            val onlyOneEmployeeOrEmptyList = state.searchQuery.isEmpty() && state.filter == null && items.size <= 1

            // On failure the previous total count is kept, so canPaging in the view still compares
            // against the last known total.
            state.copy(
                searchOperation = msg.response.toOperation(),
                refreshing = false,
                queryChanged = false,
                availableEmployeesCount = msg.response.rightOrNull()?.count ?: state.availableEmployeesCount,
                loadedEmployees = items,
                singleOrEmptyList = onlyOneEmployeeOrEmptyList
            ) to setOfNotNull(
                analyticEvent?.let { SearchEmployeesEffect.SendAnalytics(it) }
            )
        }

        is SearchEmployeesInternalMsg.ApplyFilter -> {
            // The fetch uses msg.status, because state.filter still holds the previous filter at
            // this point.
            state.copy(
                searchOperation = Operation.Preparing,
                page = SearchEmployeesState.INITIAL_PAGE,
                queryChanged = false,
                availableEmployeesCount = 0,
                filter = msg.status,
                loadedEmployees = emptyList()
            ) to setOfNotNull(
                if (msg.status != null) {
                    // FilterIsActive is sent only when a filter is set; clearing the filter sends
                    // no analytics.
                    SearchEmployeesEffect.SendAnalytics(EmployeesAnalytics.Employees.FilterIsActive)
                } else {
                    null
                },
                SearchEmployeesEffect.FetchEmployees(
                    query = state.searchQuery,
                    page = SearchEmployeesState.INITIAL_PAGE,
                    status = msg.status
                )
            )
        }
    }
}
