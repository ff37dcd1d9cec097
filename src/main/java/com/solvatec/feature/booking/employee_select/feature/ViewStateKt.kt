/*
 * Builds the read-only view model for a screen where an employee's document, company, department
 * and project are chosen, from a SelectEmployeeState and localized strings supplied by a
 * ResourceManager. Each selection in the state is a Pair whose first is the chosen id and whose
 * second is a confirmation flag. Every list is filtered by a case-insensitive prefix query and
 * wrapped as Checkable, while the chosen value is resolved into a Validate result.
 * NetworkFailure.toOperation turns project-loading failures into the screen's operation state, and
 * makeDocumentString gives the selected document the same label its list row shows.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.formatNumber
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format
import stg.datetime.datetime.now
import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager
import com.solvatec.core.presentation.R as PresentationR

/**
 * The state-to-view-state mapping reads only from state and resourceManager, so it returns equal
 * output for equal input apart from the LocalDateTime.now() fallback in document validity.
 */
internal fun selectEmployeeStateTransform(resourceManager: ResourceManager): StateTransform<SelectEmployeeState, SelectEmployeeViewState> = StateTransform { state ->
    val employeeCompanies = state.employee.employee.companies
    val employeeDocuments = state.employee.employee.documents

    // The selected company drives both the department list and the mandatory-project setting, so
    // when no company matches the selected id, departments are empty and the project is treated as
    // optional.
    val selectedCompany = employeeCompanies.firstOrNull { it.companyId == state.selectCompanyId.first }
    val isMandatoryProject = selectedCompany?.companySettings?.mandatoryProject == true

    // A selectedDocument of null is only reported as Invalid when the employee has more than one
    // document, because a single document is accepted on its own.
    val selectedDocument = employeeDocuments.firstOrNull { it.id == state.selectDocumentId.first }
    val allDepartments = selectedCompany?.departments.orEmpty()

    // Search fields appear only when a list has more than 7 entries. completedSelect needs the
    // confirmation flag set on the document and company selections, on the department selection
    // only if the company has departments, and on the project selection only if projects are
    // mandatory. It also needs at least one selected id that differs from currentIds. A document
    // change counts there only when allowedDocuments is set.
    SelectEmployeeViewState(
        operation = when {
            // Preparing in either operation takes precedence, and only projectOperation failures
            // become a Failure state, so a failure held only in state.operation still renders as
            // Completed.
            listOf(state.operation, state.projectOperation).any { it is Operation.Preparing } -> SelectEmployeeViewState.OperationState.Preparing
            // The failure payload goes through toOperation, so a NO_DATA failure also ends up as
            // Completed.
            state.projectOperation is Operation.Failure<*> -> ((state.projectOperation as Operation.Failure<*>).value as NetworkFailure).toOperation(
                resourceManager
            )

            else -> SelectEmployeeViewState.OperationState.Completed
        },
        employee = state.employee.employee.run { EmployeeReadable(surname, name, patronymic).fullFormat() },
        documents = employeeDocuments.map { document ->
            SelectEmployeeViewState.Document(
                id = document.id,
                name = "${document.type.convertToString(resourceManager, state.employee.employee.code)} ${document.type.formatNumber(document.number)}",
                dueDate = document.dueDate?.let {
                    // The validity label shows the due date as day.month.year, for example
                    // 05.03.2025.
                    resourceManager.string(
                        R.string.sw_booking_employee_validate_period,
                        it.format("dd.MM.yyyy")
                    )
                },
                valid = when {
                    // A document fails when it expires before the service end, or before now if
                    // serviceEnds is null. For example, dueDate 10.05 with serviceEnds 12.05 gives
                    // false.
                    document.dueDate?.let { (state.serviceEnds ?: LocalDateTime.now()) > it } == true -> false
                    // A null allowedDocuments accepts every document type, whereas a non-null list
                    // rejects types not in it, and an empty list rejects all.
                    state.allowedDocuments != null &&
                            document.type !in state.allowedDocuments.orEmpty() -> false

                    else                                                         -> true
                }
            ).let { if (it.id == state.selectDocumentId.first) Checkable.Checked(it) else Checkable.Unchecked(it) }
        },
        document = if (state.selectDocumentId.first == null) {
            null
        } else {
            // With exactly one document, any non-null selected id shows that document as valid,
            // even if the id does not match it.
            if (employeeDocuments.size == 1) {
                Validate.Valid(makeDocumentString(employeeDocuments.first(), resourceManager, state.employee.employee.code))
            } else {
                selectedDocument
                    ?.let { Validate.Valid(makeDocumentString(it, resourceManager, state.employee.employee.code)) }
                    ?: Validate.Invalid
            }
        },

        queryCompany = state.queryCompany,
        companies = employeeCompanies
            .filter {
                // A blank query keeps every company. Otherwise the name's leading characters are
                // compared case-insensitively, so the query "ro" matches "Rostok" but not
                // "Bristol".
                if (state.queryCompany.isBlank()) {
                    true
                } else {
                    // A query longer than the name is rejected first, because substring would
                    // otherwise throw StringIndexOutOfBoundsException.
                    if (state.queryCompany.length > it.companyName.length) {
                        false
                    } else {
                        it.companyName.substring(0, state.queryCompany.length).lowercase() == state.queryCompany.lowercase()
                    }
                }
            }
            .map { company ->
                (company.companyId to ((company.shortCompanyName ?: company.companyName).takeIf(String::isNotBlank)
                    ?: company.companyName))
                    .let { if (company.companyId == state.selectCompanyId.first) Checkable.Checked(it) else Checkable.Unchecked(it) }
            },
        company = selectedCompany
            ?.let {
                // The label prefers shortCompanyName and falls back to companyName when the short
                // name is null or blank, matching the list rows built just above.
                Validate.Valid(
                    it.companyId to ((it.shortCompanyName ?: it.companyName).takeIf(String::isNotBlank)
                        ?: it.companyName)
                )
            }
            ?: Validate.Invalid,

        queryDepartment = state.queryDepartment,
        departments = allDepartments
            .filter {
                // Departments use the same prefix rule as companies: blank keeps all, and a longer
                // query never matches.
                if (state.queryDepartment.isBlank()) {
                    true
                } else {
                    if (state.queryDepartment.length > it.name.length) {
                        false
                    } else {
                        it.name.substring(0, state.queryDepartment.length).lowercase() == state.queryDepartment.lowercase()
                    }
                }
            }
            .map { department ->
                (department.id to department.name)
                    .let { if (department.id == state.selectDepartmentId.first) Checkable.Checked(it) else Checkable.Unchecked(it) }
            },
        department = selectedCompany
            ?.departments
            ?.firstOrNull { it.id == state.selectDepartmentId.first }
            ?.let { Validate.Valid(it.id to it.name) }
            ?: Validate.Invalid,

        queryProject = state.queryProject,
        projects = state.projects
            .filterNot { it.isArchival }
            .filter {
                // Archived projects were already dropped, so an archived project can still resolve
                // as the selected project below while never appearing in this list.
                if (state.queryProject.isBlank()) {
                    true
                } else {
                    if (state.queryProject.length > it.name.length) {
                        false
                    } else {
                        it.name.substring(0, state.queryProject.length).lowercase() == state.queryProject.lowercase()
                    }
                }
            }
            .map { project ->
                (project.id to project.name)
                    .let { if (project.id == state.selectProjectId.first) Checkable.Checked(it) else Checkable.Unchecked(it) }
            },
        project = state.projects
            .firstOrNull { it.id == state.selectProjectId.first }
            ?.run { Validate.Valid(id to name) }
            ?: Validate.Invalid,

        visibleSearchProject = state.projects.size > 7,
        visibleSearchDepartment = allDepartments.size > 7,
        visibleSearchCompany = employeeCompanies.size > 7,
        // All required selections are confirmed and differ from the item already in the cart
        completedSelect = listOfNotNull(
            state.selectDocumentId,
            state.selectCompanyId,
            state.selectDepartmentId.takeIf { allDepartments.isNotEmpty() },
            state.selectProjectId.takeIf { isMandatoryProject }
        ).all(Pair<Long?, Boolean>::second) && (
            state.currentIds == null || state.currentIds.companyId != state.selectCompanyId.first ||
            state.currentIds.departmentId != state.selectDepartmentId.first ||
            (
                state.currentIds.documentId != state.selectDocumentId.first &&
                state.allowedDocuments != null
            ) ||
            state.currentIds.projectId != state.selectProjectId.first
        ),
        isChangingDocumentAvailable = !state.isReserved,
        isReserved = state.isReserved,
        isReadOnly = state.isReadOnly,
        visibility = SelectEmployeeViewState.Visibility(
            passportVisible = !state.isNotFirstInTransfer && state.allowedDocuments != null,
            companyVisible = !state.isNotFirstInTransfer && employeeCompanies.size > 1,
            projectVisible = state.projects.isNotEmpty(),
            departmentVisible = allDepartments.isNotEmpty() && !state.isNotFirstInTransfer,
        ),

        isProjectAdding = state.addingProjectOperation is Operation.Preparing,
        isProjectSelected = state.projects.any { project -> project.id == state.selectProjectId.first },

        canAddProject = state.accountRights
            ?.run { editEmployee == AccountResponse.Rights.EditEmployee.ALL &&
                    buyTripAccount != AccountResponse.Rights.BuyTripAccount.UNAVAILABLE } ?: false,

        canSaveProject = state.currentIds?.projectId?.let { it != state.selectProjectId.first } ?: true,
        canResetProject = state.projects.any { project -> project.id == state.selectProjectId.first } && !isMandatoryProject,
        nonChangeableProject = state.hasDefaultProject || state.isReadOnly,
        hasNoPassport = state.allowedDocuments != null && state.employee.employee.documents.isEmpty()
    )
}

/**
 * NO_DATA is not shown as an error. NO_CONNECTION and ERROR each map to a localized title and
 * description pair.
 */
private fun NetworkFailure.toOperation(resourceManager: ResourceManager): SelectEmployeeViewState.OperationState = when (this) {
    NetworkFailure.NO_DATA       -> SelectEmployeeViewState.OperationState.Completed
    NetworkFailure.NO_CONNECTION -> SelectEmployeeViewState.OperationState.Failure(
        title = resourceManager.string(PresentationR.string.no_connection_title),
        description = resourceManager.string(PresentationR.string.no_connection_description)
    )

    NetworkFailure.ERROR         -> SelectEmployeeViewState.OperationState.Failure(
        title = resourceManager.string(PresentationR.string.loading_failed_title),
        description = resourceManager.string(PresentationR.string.loading_failed_description)
    )
}

/**
 * The label repeats the one built for the documents list, with the type text followed by the
 * formatted number, so the chosen value reads the same as its row.
 */
private fun makeDocumentString(
    document: BookingItemPartResponse.EmployeeInfo.Employee.Document,
    resourceManager: ResourceManager,
    employeeCode: BookingItemPartResponse.EmployeeInfo.Employee.Code
): Pair<Long, String> = document.id to "${document.type.convertToString(resourceManager, employeeCode)} ${document.type.formatNumber(document.number)}"
