/*
 * Maps the employee details store state to what the screen shows. Details, companies and projects
 * are first checked for Failure in that order, then for Preparing, and content is built only when
 * all three have succeeded. Content comes from the matching employee in the selected service.
 * Company and department ids are resolved through getCompanyId and getDepartmentId, which prefer a
 * trip's single company or department.
 */
package com.solvatec.feature.trips.employees.details.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.formatNumber
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.fullFormat

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

internal fun employeeDetailsStateTransform(
    resourceManager: ResourceManager,
): StateTransform<EmployeeDetailsState, EmployeeDetailsViewState> = object :
    StateTransform<EmployeeDetailsState, EmployeeDetailsViewState> {

    // The Failure and Preparing checks smart-cast the state fields, and their order decides what
    // is shown. For example, a failed companies load hides projects that are still preparing.
    override suspend fun invoke(state: EmployeeDetailsState): EmployeeDetailsViewState {
        if (state.details is Operation.Failure) {
            return EmployeeDetailsViewState.Failure(error = state.details.value)
        }

        if (state.companies is Operation.Failure) {
            return EmployeeDetailsViewState.Failure(error = state.companies.value)
        }
        if (state.projects is Operation.Failure) {
            return EmployeeDetailsViewState.Failure(error = state.projects.value)
        }
        if (state.details is Operation.Preparing) {
            return EmployeeDetailsViewState.Preparing
        }
        if (state.projects is Operation.Preparing) {
            return EmployeeDetailsViewState.Preparing
        }
        if (state.companies is Operation.Preparing) {
            return EmployeeDetailsViewState.Preparing
        }

        // If any of the three is neither Failure, Preparing nor Success, control reaches the final
        // NO_DATA return.
        if (state.details is Operation.Success && state.companies is Operation.Success && state.projects is Operation.Success) {
            // A missing service, or an employee id not listed in it, is reported as NO_DATA rather
            // than as the error of any load.
            val service = state.service ?: return EmployeeDetailsViewState.Failure(NetworkFailure.NO_DATA)
            val employee = service.employees?.firstOrNull { it.id == state.employeeId }
                ?: return EmployeeDetailsViewState.Failure(NetworkFailure.NO_DATA)
            val name = EmployeeReadableNullable(employee.surname, employee.name, employee.patronymic).fullFormat()
            // Only the first document marked selected is shown, as its type label followed by its
            // formatted number. With none selected, document is null.
            val document = employee.documents.firstOrNull { it.selected }?.let { doc ->
                "${doc.type.convertToString(resourceManager, employee.code)} ${doc.type.formatNumber(doc.number)}"
            }
            val company: Company? =
                state.companies.value.firstOrNull { it.companyId == getCompanyId(state.details.value, service.companyId) }
            // Department is searched only inside the resolved company, so an unmatched company
            // also leaves department null.
            val department = company?.departments?.firstOrNull { it.id == getDepartmentId(state.details.value, service.departmentId) }
            val project =
                state.projects.value.firstOrNull { it.id == service.projectId }
            // Blank short name falls back to the full company name
            val companyName = company?.shortCompanyName.takeIf { !it.isNullOrBlank() } ?: company?.companyName
            return EmployeeDetailsViewState.Content(
                name = name,
                department = department?.name,
                document = document,
                project = project?.name,
                company = companyName
            )
        }

        return EmployeeDetailsViewState.Failure(NetworkFailure.NO_DATA)
    }
}

// A trip with a single company overrides the employee's own company
internal fun getCompanyId(trip: NewTripDetailResponse, employeeCompanyId: Long?): Long? {
    // Any count other than one, including zero, falls back to the id passed in, which may be null.
    return when (trip.companies.size) {
        1 -> trip.companies.first()
        else -> employeeCompanyId
    }
}


// A trip with a single department overrides the employee's own department
internal fun getDepartmentId(trip: NewTripDetailResponse, employeeDepartmentId: Long?): Long? {
    // Same rule as getCompanyId: for example, departments [7] give 7, while [] or [3, 7] return
    // employeeDepartmentId.
    return when (trip.departments.size) {
        1 -> trip.departments.first()
        else -> employeeDepartmentId
    }
}
