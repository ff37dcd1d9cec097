/*
 * Internal messages of the expense-creation feature, each a subtype of ExpenseCreateMsg. Request
 * variants carry their input, such as a search query, a date or an id. The two network fetch
 * results come back wrapped in Either, failure or list. FetchExpenseTrips and RepeatSelect carry
 * no payload.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.employees.responses.EmployeeAutocompleteResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDateTime

internal sealed class ExpenseCreateInternalMsg : ExpenseCreateMsg {

    /**
     * The settings response comes as is, not wrapped in Either, so this message cannot express a
     * failure.
     */
    data class FetchExpenseSettings(
        val response: ExpenseSettingsResponse,
    ) : ExpenseCreateInternalMsg()

    data class FetchEmployees(
        val query: String,
    ) : ExpenseCreateInternalMsg()

    /**
     * Left holds the network failure and Right the autocomplete matches. An empty list is still a
     * success, distinct from a failure.
     */
    data class CompletedFetchEmployees(
        val response: Either<NetworkResponseFailure, List<EmployeeAutocompleteResponse>>,
    ) : ExpenseCreateInternalMsg()

    data class CompletedSelectEmployee(
        val employeeId: Long,
    ) : ExpenseCreateInternalMsg()

    data class CompletedSelectCompany(
        val companyId: Long,
    ) : ExpenseCreateInternalMsg()

    data class CheckInDate(
        val date: LocalDateTime,
    ) : ExpenseCreateInternalMsg()

    data class CheckOutDate(
        val date: LocalDateTime,
    ) : ExpenseCreateInternalMsg()

    data object FetchExpenseTrips : ExpenseCreateInternalMsg()

    /**
     * List elements are nullable, so whoever handles this message must cope with null trips as
     * well as the Left failure.
     */
    data class CompletedFetchExpenseTrips(
        val response: Either<NetworkResponseFailure, List<ExpenseCreateState.TripsState.ExpenseTrip?>>,
    ) : ExpenseCreateInternalMsg()

    data class SelectExpenseTrip(
        val tripId: Long,
    ) : ExpenseCreateInternalMsg()

    data class OpenSheetDialog(
        val event: ExpenseEvent,
    ) : ExpenseCreateInternalMsg()

    data object RepeatSelect : ExpenseCreateInternalMsg()
}
