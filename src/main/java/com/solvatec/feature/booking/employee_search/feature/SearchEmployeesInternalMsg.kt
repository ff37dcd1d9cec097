/*
 * Defines messages that carry finished network results as Either values, with a failure on one
 * side and the parsed responses on the other, plus one message that carries a single booking item.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.employees.responses.EmployeeAutocompleteResponse

import io.github.quarito.monadic.either.Either

sealed class SearchEmployeesInternalMsg : SearchEmployeesMsg {
    data class CompleteFetchEmployees(
        val value: Either<NetworkResponseFailure, List<EmployeeAutocompleteResponse>>
    ) : SearchEmployeesInternalMsg()

    /**
     * Keeps the id next to the result so a handler can tell which request this outcome answers.
     */
    data class CompleteAddEmployee(
        val value: Either<NetworkResponseFailure, List<BookingItemPartResponse>>,
        val id: Long
    ) : SearchEmployeesInternalMsg()

    data class CompletedAddDefaultProject(
        val value: Either<NetworkResponseFailure, BookingItemPartResponse>,
        val id: Long
    ) : SearchEmployeesInternalMsg()

    data class SaveItem(val item: BookingItemPartResponse) : SearchEmployeesInternalMsg()
}
