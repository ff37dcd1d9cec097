/*
 * Describes what the expense creation screen shows: employee and company pickers, the trips list
 * with its load status, the check-in and check-out dates as both display strings and LocalDateTime
 * values, and whether creating is enabled.
 */
package com.solvatec.feature.expense_create.internal.feature

import kotlinx.datetime.LocalDateTime

internal data class ExpenseCreateViewState(
    val expenseEvent: ExpenseEvent?,
    val employeesViewState: EmployeesViewState,
    val companyViewState: CompanyViewState,
    val expenseTrips: List<ExpenseTrip>,
    val isCreateEnable: Boolean,
    val checkInDate: String,
    val checkOutDate: String,
    val checkInDateValue: LocalDateTime,
    val checkOutDateValue: LocalDateTime,
    val expenseTripsAction: ExpenseTripsAction,
) {

    /**
     * Keeps the selection as display text next to the full option list, not as an id.
     */
    data class EmployeesViewState(
        val selectEmployee: String,
        val employees: List<Employee>,
        val employeesOperation: OperationStatus,
    ) {

        data class Employee(
            val id: Long,
            val name: String,
            val patronymic: String,
            val surname: String,
        )
    }

    data class ExpenseTrip(
        val tripId: Long,
        val title: String,
        val checkable: Boolean,
    )

    data class CompanyViewState(
        val selectCompany: String,
        val companies: List<Company>,
    ) {

        data class Company(
            val id: Long,
            val name: String,
        )
    }
}
