/*
 * Internal counterpart to SearchEmployeesExternalMsg, visible only inside this module, carrying a
 * refresh request, edit-employee rights, a status filter and fetch results.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.employees.responses.EmployeesResponse
import com.solvatec.core.network.specs.employees.types.StatusInt

import io.github.quarito.monadic.either.Either

internal sealed class SearchEmployeesInternalMsg : SearchEmployeesMsg {
    data object RequestRefreshContent : SearchEmployeesInternalMsg()

    data class UpdateAccountRights(
        val accountRights: AccountResponse.Rights.EditEmployee,
    ) : SearchEmployeesInternalMsg()

    data class ApplyFilter(val status: StatusInt?) : SearchEmployeesInternalMsg()

    /**
     * The Either carries either the network failure or the response, so one message reports both
     * outcomes of a fetch.
     */
    data class CompletedFetchEmployees(
        val response: Either<NetworkResponseFailure, EmployeesResponse>,
    ) : SearchEmployeesInternalMsg()
}
