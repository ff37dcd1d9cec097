/*
 * Describes the employee search screen as one immutable value: query, status filter, page, edit
 * rights and refresh flags, together with the loaded items and the network operation that fetches
 * them.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.employees.responses.EmployeesResponse
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SearchEmployeesState(
    val singleOrEmptyList: Boolean,
    val page: Int,
    val rights: AccountResponse.Rights.EditEmployee?,
    val queryChanged: Boolean,
    val searchQuery: String,
    val availableEmployeesCount: Int,
    val refreshing: Boolean,
    val filter: StatusInt?,
    // Loaded data is not saved with the state; it is restored empty.
    @Transient val loadedEmployees: List<EmployeeItem> = emptyList(),
    @Transient val searchOperation: Operation<NetworkFailure, EmployeesResponse> = Operation.preparing(),
) {
    companion object {
        /**
         * Page numbering starts at one; the store's start uses this both for the initial state and
         * for the first FetchEmployees effect.
         */
        const val INITIAL_PAGE: Int = 1
    }
}
