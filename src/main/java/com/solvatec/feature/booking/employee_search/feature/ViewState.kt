/*
 * Maps the search feature's state to SearchEmployeesViewState for display. Search operation, error
 * and query pass through unchanged. Each employee becomes an id paired with a full-name item. A
 * document error, if present, is turned into localized title and description strings through
 * ResourceManager.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.StateTransform

import stg.design.components.components.search.SearchAreaItem
import stg.presentation.resource.ResourceManager

/**
 * isAddingEmployee is true only while the add operation is Preparing, so any other operation state
 * reads as not adding.
 */
fun searchEmployeesStateTransform(resourceManager: ResourceManager) =
    StateTransform<SearchEmployeesState, SearchEmployeesViewState> { state ->
        SearchEmployeesViewState(
            searchOperation = state.searchOperation,
            searchError = state.searchError,
            searchQuery = state.searchQuery,
            isAddingEmployee = state.addingEmployeeOperation is Operation.Preparing,
            employees = state.employees.map {
                // The id stays next to the item, whose text is the full name formatted from
                // surname, name and patronymic; the second SearchAreaItem argument is always null
                // here.
                it.employee.id to SearchAreaItem(
                    EmployeeReadable(it.employee.surname, it.employee.name, it.employee.patronymic).fullFormat(),
                    null
                )
            },
            documentError = when (val error = state.documentError) {
                // Because this when is used as an expression, it must be exhaustive, so any new
                // EmployeeDocumentError subtype needs its own branch here.
                null -> null
                is EmployeeDocumentError.ForeignNotActive -> {
                    // error.employee wraps the employee record, so the inner employee supplies the
                    // name parts.
                    val employee = error.employee.employee
                    // The description fills in passport number, full name and due date in that
                    // order; a missing due date becomes an empty string rather than the text null.
                    SearchEmployeesViewState.DocumentError(
                        name = resourceManager.string(R.string.sw_booking_passport_not_active),
                        description = resourceManager.string(
                            R.string.sw_booking_foreign_passport_not_active,
                            error.foreignPassport.number,
                            EmployeeReadable(employee.surname, employee.name, employee.patronymic).fullFormat(),
                            error.foreignPassport.dueDate?.let { DateReadable(it).format() } ?: ""
                        ),
                        buttonText = null
                    )
                }

                is EmployeeDocumentError.ForeignPassportNotFound -> {
                    val employee = error.employee.employee
                    // Only the employee's full name goes into the description, and no button label
                    // is given.
                    SearchEmployeesViewState.DocumentError(
                        name = resourceManager.string(R.string.sw_booking_foreign_pass_not_found),
                        description = resourceManager.string(
                            R.string.sw_booking_add_foreignpass_to_emplloyee,
                            EmployeeReadable(employee.surname, employee.name, employee.patronymic).fullFormat()
                        ),
                        buttonText = null
                    )
                }

                is EmployeeDocumentError.PassportNotFound -> {
                    val employee = error.employee.employee
                    // Same shape as the foreign passport case, differing only in its two string
                    // resources.
                    SearchEmployeesViewState.DocumentError(
                        name = resourceManager.string(R.string.sw_booking_passport_not_found),
                        description = resourceManager.string(
                            R.string.sw_booking_add_passport_to_employee,
                            EmployeeReadable(employee.surname, employee.name, employee.patronymic).fullFormat()
                        ),
                        buttonText = null
                    )
                }
            }
        )
    }
