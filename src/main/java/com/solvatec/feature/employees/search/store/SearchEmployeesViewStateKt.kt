/*
 * Builds the transform that maps SearchEmployeesState to SearchEmployeesViewState, deriving the
 * Content to show from the operation status, the page and the loaded list. The returned transform
 * closes over previousContent, so each result is remembered for the next call. During a swipe
 * refresh, the last built content is shown again instead of being recomputed. Each call to
 * searchEmployeesStateTransform gets its own memory.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.employees.responses.EmployeesResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.StateTransform

internal fun searchEmployeesStateTransform(): StateTransform<SearchEmployeesState, SearchEmployeesViewState> {
    var previousContent: Content? = null
    return StateTransform { state ->
        // while refreshing, keep showing the previously built content
        val content = when {
            // On the first render during a refresh nothing is stored yet, so content is computed
            // from the operation.
            state.refreshing && previousContent != null -> previousContent!!
            else -> state.searchOperation.toContent(state)
        }
        // Stored even when it is reused, so a refresh that lasts several renders keeps the same
        // content.
        previousContent = content

        SearchEmployeesViewState(
            query = state.searchQuery,
            refreshing = state.refreshing,
            allRights =  state.rights == AccountResponse.Rights.EditEmployee.ALL,
            content = content,
            filter = state.filter,
            singleOrEmptyList = state.singleOrEmptyList
        )
    }
}

private fun Operation<NetworkFailure, EmployeesResponse>.toContent(state: SearchEmployeesState): Content {
    return when (this) {
        is Operation.Preparing -> {
            // A first-page load shows Loading after a query change and FirstTimeLoading otherwise,
            // for example after a refresh request or when a filter is applied.
            if (state.page == SearchEmployeesState.INITIAL_PAGE) {
                if (state.queryChanged) Content.Loading else Content.FirstTimeLoading
            } else {
                // Later pages keep the list on screen with a loading footer. canPaging is loaded <
                // available, so 20 of 45 gives true.
                Content.Loaded(
                    loadMoreState = LoadMoreState.Loading,
                    canPaging = state.loadedEmployees.size < state.availableEmployeesCount,
                    employees = state.loadedEmployees
                )
            }
        }

        is Operation.Failure -> {
            when (value) {
                // NO_DATA is shown like a success: the current list is kept and no error is
                // displayed.
                NetworkFailure.NO_DATA -> {
                    Content.Loaded(
                        loadMoreState = LoadMoreState.Loaded,
                        canPaging = state.loadedEmployees.size < state.availableEmployeesCount,
                        employees = state.loadedEmployees
                    )
                }

                else -> {
                    // A first-page failure replaces the whole screen with an error, while a
                    // later-page failure keeps the list and shows a failure footer.
                    if (state.page == SearchEmployeesState.INITIAL_PAGE) {
                        Content.Failure(
                            when (value) {
                                NetworkFailure.NO_CONNECTION -> Content.ErrorType.NO_CONNECTION
                                else -> Content.ErrorType.OTHER
                            }
                        )
                    } else {
                        Content.Loaded(
                            loadMoreState = LoadMoreState.Failure(),
                            canPaging = state.loadedEmployees.size < state.availableEmployeesCount,
                            employees = state.loadedEmployees
                        )
                    }
                }
            }
        }

        is Operation.Success -> {
            Content.Loaded(
                loadMoreState = LoadMoreState.Loaded,
                canPaging = state.loadedEmployees.size < state.availableEmployeesCount,
                employees = state.loadedEmployees
            )
        }
    }
}
