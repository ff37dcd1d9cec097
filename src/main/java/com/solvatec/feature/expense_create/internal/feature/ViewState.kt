/*
 * Turns the expense-creation domain state into a view state the screen can show directly.
 * expenseCreateStateTransform wraps a private convert that builds several things: the selected
 * employee's full name, that employee's companies, formatted check-in and check-out dates, and
 * trip titles. It also reduces network operations to simple status enums. A company's display name
 * falls back from short name to full name to a localized placeholder.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.employees.responses.EmployeeAutocompleteResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.expense_create.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

internal fun expenseCreateStateTransform(
    resourceManager: ResourceManager
) = StateTransform<ExpenseCreateState, ExpenseCreateViewState> { state ->
    state.convert(resourceManager)
}

@Suppress("DEPRECATION")
private fun EmployeeAutocompleteResponse.Company.name(
    resourceManager: ResourceManager
): String {
    // A short name is used only when it is non-blank, so an empty or whitespace short name falls
    // through to companyName.
    shortCompanyName?.let { if (it.isNotBlank()) return it }
    // Covers both a null and a blank companyName with the placeholder string, and the smart cast
    // then lets the final return use companyName as a non-null String.
    if (companyName.isNullOrBlank()) return resourceManager.string(R.string.expense_create_not_company_name)
    return companyName
}


private fun ExpenseCreateState.convert(
    resourceManager: ResourceManager,
) = ExpenseCreateViewState(
    expenseEvent = expenseEvent,
    employeesViewState = ExpenseCreateViewState.EmployeesViewState(
        selectEmployee = employeesState.run {
            // The name is ordered surname, name, patronymic, and null parts are dropped rather
            // than leaving extra spaces. With no selected id, or an id missing from the list, the
            // result is an empty string.
            employees.find { employee -> employee.id == selectedEmployee }?.run {
                listOfNotNull(surname, name, patronymic).joinToString(" ")
            }.orEmpty()
        },
        employees = employeesState.employees.map {
            ExpenseCreateViewState.EmployeesViewState.Employee(
                it.id,
                it.name,
                it.patronymic.orEmpty(),
                it.surname
            )
        },
        employeesOperation = employeesState.employeesOperation.status()
    ),
    companyViewState = employeesState.run {
        // The company list comes only from the selected employee, so with no employee selected
        // both the list and the selected company name are empty.
        val selectedEmployee = employeesState.employees
            .firstOrNull { it.id == selectedEmployee }
        val companies = selectedEmployee?.companies.orEmpty()
        ExpenseCreateViewState.CompanyViewState(
            selectCompany = companies.firstOrNull { it.companyId == selectedCompany }
                ?.run { name(resourceManager) }
                .orEmpty(),
            companies = companies.map {
                // Each company is named through the same fallback used for the selected one, so
                // the list and the selection always show matching text.
                ExpenseCreateViewState.CompanyViewState.Company(
                    it.companyId,
                    it.name(resourceManager)
                )
            }
        )
    },
    isCreateEnable = isCreateEnable,
    checkInDate = tripsState.checkInDate.format("dd MMMM yyyy"),
    checkOutDate = tripsState.checkOutDate.format("dd MMMM yyyy"),
    expenseTrips = tripsState.expenseTrips.map { trip ->
        ExpenseCreateViewState.ExpenseTrip(
            tripId = trip.tripId,
            title = "${trip.name}, ${trip.checkIn.format("dd.MM.yyyy")} - ${trip.checkOut.format("dd.MM.yyyy")}",
            checkable = trip.checkable
        )
    },
    expenseTripsAction = tripsState.expenseTripsAction.getExpenseTripsAction(),
    checkInDateValue = tripsState.checkInDate,
    checkOutDateValue = tripsState.checkOutDate
)

private fun Operation<*, *>.status(): OperationStatus =
    when (this) {
        is Operation.Failure<*> -> OperationStatus.Failure
        Operation.Preparing -> OperationStatus.Preparing
        is Operation.Success<*> -> OperationStatus.Success
    }

// No operation yet means the user still has to pick a trip
private fun Operation<*, *>?.getExpenseTripsAction(): ExpenseTripsAction =
    when (this) {
        is Operation.Success<*> -> ExpenseTripsAction.SUCCESS
        is Operation.Preparing -> ExpenseTripsAction.LOADING
        is Operation.Failure<*> -> ExpenseTripsAction.FAILURE
        null -> ExpenseTripsAction.SELECT
    }
