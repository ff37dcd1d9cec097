/*
 * Holds the expense-creation screen's state as one immutable, kotlinx-serializable value, so the
 * whole snapshot can be encoded and restored, and any change means building a new instance with
 * copy. Employee selection and trip selection each sit in their own nested type, alongside the
 * settings, an optional scanned ticket and the create-enabled flag.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.employees.responses.EmployeeAutocompleteResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseTripItemPartResponse
import com.solvatec.core.presentation.Operation
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
internal data class ExpenseCreateState(
    val expenseEvent: ExpenseEvent?,
    val settings: ExpenseSettingsResponse,
    val isCreateEnable: Boolean,
    val employeesState: EmployeesState,
    val tripsState: TripsState,
    val ticket: ExpenseScannerTicketResponse?
) {

    /**
     * The selected employee and company are nullable Long ids, so a state with nothing selected
     * can be represented.
     */
    @Serializable
    data class EmployeesState(
        val selectedEmployee: Long?,
        val selectedCompany: Long?,
        val employees: List<EmployeeAutocompleteResponse>,
        val employeesOperation: Operation<Unit, Unit>
    )

    /**
     * Each LocalDateTime field names LocalDateTimeISO8601Serializer, so dates are encoded by that
     * serializer; expenseTripsAction is nullable, unlike employeesOperation.
     */
    @Serializable
    data class TripsState(
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime,
        val expenseTrips: List<ExpenseTrip>,
        val expenseTripsAction: Operation<Unit, Unit>?,
    ) {
        /**
         * One trip entry with its own check-in and check-out range and item parts, plus a per-trip
         * checkable flag.
         */
        @Serializable
        data class ExpenseTrip(
            val tripId: Long,
            val name: String,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkIn: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkOut: LocalDateTime,
            val checkable: Boolean,
            val tripItems: List<ExpenseTripItemPartResponse>
        )
    }
}
