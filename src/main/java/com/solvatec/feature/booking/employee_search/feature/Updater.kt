/*
 * Drives the employee search screen as two update functions, each turning a message and the
 * current state into a new state plus a set of effects to run. External messages come from the
 * screen: searching, closing, dismissing a document error and picking an employee. Internal
 * messages carry back the results of those effects. Adding an employee runs as a chain:
 * AddEmployee, then CompleteAddEmployee, then AddDefaultProject when the employee has a project,
 * then CompletedAddDefaultProject, ending in a SelectEmployee output event. hasRequiredDocument
 * checks the picked employee's travel documents before any add request is sent.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.toUnitOperation
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles screen-originated messages; every branch returns the copied state paired with the
 * effects to launch, and an empty set means nothing runs.
 */
internal val externalUpdater = Update<SearchEmployeesState, SearchEmployeesExternalMsg, SearchEmployeesEffect> { msg, state ->
    when (msg) {
        // Repeats the search with the stored query as is, without the trim that FetchEmployees
        // applies to a new query.
        SearchEmployeesExternalMsg.UpdateState -> state.copy(
            searchOperation = Operation.Preparing,
        ) to setOf(
            SearchEmployeesEffect.FetchEmployee(state.searchQuery),
        )

        // Leaves state untouched and only asks the host to close the screen.
        SearchEmployeesExternalMsg.Close -> state to setOf(
            SearchEmployeesEffect.SendOutputEvent(SearchEmployeesOutputEvent.Close),
        )

        // Resets both fields together, which hides the document error and clears any operation so
        // the guard on SelectEmployee no longer sees Preparing.
        SearchEmployeesExternalMsg.CloseDocumentError -> state.copy(
            addingEmployeeOperation = null,
            documentError = null,
        ) to setOf()

        is SearchEmployeesExternalMsg.SelectEmployee -> {
            // Ignores the pick while an add is in flight or once the item is full. Example:
            // travellersCount 2 with 2 employees gives 2 <= 2, so the message is dropped. With no
            // item saved yet, both sides default to 0 and 0 <= 0 also drops it, so picking only
            // works after SaveItem.
            if (state.addingEmployeeOperation is Operation.Preparing || (state.item?.travellersCount ?: 0) <= (state.item?.employees?.size ?: 0)) return@Update state to setOf()

            // first throws if the id is not in the current results, so the message must name an
            // employee from the latest search.
            val employeeInfo = state.employees.first { it.employee.id == msg.id }
            // Documents are checked against the checkout time, falling back to the check-in time
            // and then to the current time when the item has neither.
            val error = hasRequiredDocument(employeeInfo, state.allowedDocuments, state.item?.data?.checkOutDateTime ?: state.item?.data?.checkInDateTime ?: LocalDateTime.now())

            // A document error stores the error, leaves the operation null and launches nothing.
            // Otherwise the operation becomes Preparing, which blocks repeat picks, and
            // AddEmployee is sent for this service only.
            state.copy(
                addingEmployeeOperation = if (error != null) null
                else Operation.preparing(),
                documentError = error,
            ) to setOfNotNull(
                if (error != null) null
                else SearchEmployeesEffect.AddEmployee(
                    itemIds = listOf(state.serviceId),
                    employeeId = msg.id,
                ),
            )
        }

        is SearchEmployeesExternalMsg.FetchEmployees -> state.copy(
            searchQuery = msg.name,
            searchOperation = Operation.Preparing,
        ) to setOf(SearchEmployeesEffect.FetchEmployee(msg.name.trim()))

        // Resets the query and fetches with an empty name instead of clearing the list locally.
        SearchEmployeesExternalMsg.ClearQuerySearch -> state.copy(
            searchQuery = "",
            searchOperation = Operation.Preparing,
        ) to setOf(SearchEmployeesEffect.FetchEmployee(""))
    }
}

/**
 * Folds effect results back into state. A failed fetch empties the list. A bad-request response
 * counts as a successful empty search with no error; other failures map to CONNECTION or BACK. A
 * successful fetch rebuilds each employee as EmployeeInfo with mandatoryProject fixed to false.
 * The default document is the first one whose type is allowed for the employee's code, else the
 * first document. Allowed types flatten every code's list. Employees in previouslyAdded are
 * filtered out. After an add, the returned item matching serviceId and the picked employee drive
 * the next step; if either is missing, only the operation is updated. A failed add also posts an
 * error notification.
 */
internal val internalUpdater = Update<SearchEmployeesState, SearchEmployeesInternalMsg, SearchEmployeesEffect> { msg, state ->
    when (msg) {
        is SearchEmployeesInternalMsg.CompleteFetchEmployees -> msg.value.fold(
            leftTransform = { failure ->
                state.copy(
                    employees = listOf(),
                    searchOperation = if (failure is NetworkResponseFailure.Response && failure.status == HttpError.ClientRequestError.badRequest) Operation.Success(Unit) else Operation.Failure(Unit),
                    searchError = when (failure) {
                        is NetworkResponseFailure.CoroutinesCancellation -> SearchError.BACK
                        is NetworkResponseFailure.NoConnection -> SearchError.CONNECTION
                        is NetworkResponseFailure.Internal -> SearchError.BACK
                        is NetworkResponseFailure.Parsing -> SearchError.BACK
                        is NetworkResponseFailure.Response -> if (failure.status == HttpError.ClientRequestError.badRequest) null else SearchError.BACK
                    },
                ) to setOf()
            },
            rightTransform = { foundEmployees ->
                state.copy(
                    employees = foundEmployees
                        .map { employee ->
                            BookingItemPartResponse.EmployeeInfo(
                                employee = BookingItemPartResponse.EmployeeInfo.Employee(
                                    id = employee.id,
                                    code = employee.code,
                                    surname = employee.surname,
                                    name = employee.name,
                                    patronymic = employee.patronymic,
                                    documents = employee.documents.map { document ->
                                        BookingItemPartResponse.EmployeeInfo.Employee.Document(
                                            id = document.id,
                                            name = document.name,
                                            patronymic = document.patronymic,
                                            surname = document.surname,
                                            firstName = document.firstName,
                                            middleName = document.middleName,
                                            lastName = document.lastName,
                                            selected = document.selected,
                                            type = document.type,
                                            dueDate = document.dueDate,
                                            number = document.number,
                                        )
                                    },
                                    companies = employee.companies.map { company ->
                                        BookingItemPartResponse.EmployeeInfo.Employee.Company(
                                            companyId = company.companyId,
                                            companyName = company.companyName,
                                            shortCompanyName = company.shortCompanyName,
                                            departments = company.departments.map { department ->
                                                BookingItemPartResponse.EmployeeInfo.Employee.Company.Department(
                                                    id = department.id,
                                                    name = department.name,
                                                    companyId = department.companyId,
                                                )
                                            },
                                            employeeId = company.employeeId,
                                            companySettings = BookingItemPartResponse.EmployeeInfo.Employee.Company.CompanySettings(
                                                mandatoryProject = false,
                                            ),
                                        )
                                    },
                                    projects = employee.projects.map { project ->
                                        BookingItemPartResponse.EmployeeInfo.Employee.Project(
                                            id = project.id,
                                            name = project.name,
                                            isArchival = project.isArchival,
                                        )
                                    },
                                    projectId = employee.projectId,
                                ),
                                documents = BookingItemPartResponse.EmployeeInfo.Documents(
                                    defaultDocumentId = state.allowedDocuments[employee.code]?.let { types ->
                                        employee.documents.firstOrNull { it.type in types }?.id ?: employee.documents.firstOrNull()?.id
                                    } ?: employee.documents.firstOrNull()?.id,
                                    allowedDocumentTypes = state.allowedDocuments.values.flatten(),
                                ),
                            )
                        }
                        .filterNot { it.employee.id in state.previouslyAdded },
                    searchOperation = Operation.Success(Unit),
                ) to setOf()
            },
        )

        is SearchEmployeesInternalMsg.CompleteAddEmployee -> msg.value.fold(
            leftTransform = { failure ->
                state.copy(
                    addingEmployeeOperation = msg.value.toUnitOperation(),
                ) to setOfNotNull(
                    SearchEmployeesEffect.SendNotification(
                        InAppNotificationService.Message(
                            titleId = R.string.sw_booking_booking_action_not_perfomed,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                    ),
                )
            },
            rightTransform = {
                val transition = msg.value.rightOrNull()
                    ?.firstOrNull { it.id == state.serviceId }
                    ?.let { service ->
                        state.employees
                            .firstOrNull { it.employee.id == msg.id }
                            ?.let { employeeInfo ->
                                val projectId = employeeInfo.employee.projectId
                                // A null or zero projectId means no default project, so the
                                // selection is reported right away. Any other value needs one more
                                // request first.
                                if (projectId != null && projectId != 0L) {
                                    // The operation stays Preparing during the project request, so
                                    // the guard on SelectEmployee keeps rejecting picks.
                                    // CompletedAddDefaultProject later settles it and emits
                                    // SelectEmployee only on success.
                                    state.copy(addingEmployeeOperation = Operation.preparing()) to setOf(
                                        SearchEmployeesEffect.AddDefaultProject(
                                            itemId = service.id,
                                            employeeId = employeeInfo.employee.id,
                                            projectId = projectId,
                                        ),
                                    )
                                } else state.copy(addingEmployeeOperation = msg.value.toUnitOperation()) to setOf(
                                    SearchEmployeesEffect.SendOutputEvent(
                                        event = SearchEmployeesOutputEvent.SelectEmployee(
                                            serviceId = state.serviceId,
                                            employee = employeeInfo,
                                            isReserved = state.isReserved,
                                            isFirstInTransfer = state.isFirstInTransfer,
                                            newItem = service,
                                            allowedDocuments = state.allowedDocuments,
                                        ),
                                    ),
                                )
                            }
                    }
                transition ?: (state.copy(addingEmployeeOperation = msg.value.toUnitOperation()) to setOf())
            },
        )

        is SearchEmployeesInternalMsg.SaveItem -> state.copy(item = msg.item) to setOf()

        is SearchEmployeesInternalMsg.CompletedAddDefaultProject -> state.copy(
            addingEmployeeOperation = msg.value.toUnitOperation(),
        ) to setOfNotNull(
            msg.value
                .rightOrNull()
                ?.let { result ->

                    state.employees
                        .firstOrNull { it.employee.id == msg.id }
                        ?.let { employeeInfo ->
                            SearchEmployeesEffect.SendOutputEvent(
                                event = SearchEmployeesOutputEvent.SelectEmployee(
                                    serviceId = state.serviceId,
                                    employee = employeeInfo,
                                    isReserved = state.isReserved,
                                    isFirstInTransfer = state.isFirstInTransfer,
                                    newItem = result,
                                    allowedDocuments = state.allowedDocuments,
                                ),
                            )

                        }

                },
        )
    }
}

/**
 * Returns null when the employee may travel, or the document error to show. Allowed types are
 * looked up by the employee's code, and documents are judged against travelEndDate.
 */
internal fun hasRequiredDocument(
    employee: BookingItemPartResponse.EmployeeInfo,
    allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
    travelEndDate: LocalDateTime,
): EmployeeDocumentError? {
    // No entry for the code, or an empty list, means the code has no document requirement.
    val allowed = allowedDocuments[employee.employee.code]?.toList() ?: emptyList()
    // Returning here skips every check below, so employees of such codes are never blocked.
    if (allowed.isEmpty()) return null

    // Only documents of an allowed type count; documents of other types matter only in the RU
    // branch below.
    val documentsWithType = employee.employee.documents.filter { it.type in allowed }

    // A document counts as active when it has no due date or expires after the trip
    val hasActiveAndMatchedType = documentsWithType
        .any { it.dueDate.let { dueDate -> dueDate == null || dueDate > travelEndDate } }

    // Picks the first allowed-type document that expired strictly before the trip ends. A due date
    // exactly equal to travelEndDate counts neither as active nor as expired here.
    val firstDueAndMatchedType = documentsWithType.firstOrNull { it.dueDate.let { dueDate -> dueDate != null && dueDate < travelEndDate } }

    // An error is produced only when no allowed-type document is active; one active document is
    // enough for null, even if others have expired.
    return if (documentsWithType.isEmpty() || !hasActiveAndMatchedType) {
        // Branches are tried in order, so an expired matching document takes priority over the
        // passport-not-found cases.
        when {
            // Example: the only allowed-type document is due a day before checkout, so it is not
            // active but is expired, and the error names that document.
            documentsWithType.isNotEmpty() && firstDueAndMatchedType != null -> EmployeeDocumentError.ForeignNotActive(
                employee,
                firstDueAndMatchedType,
            )

            // For RU employees, the error depends on whether they hold a document of type
            // DOMESTIC_PASSPORT that did not satisfy the allowed types.
            employee.employee.code == BookingItemPartResponse.EmployeeInfo.Employee.Code.RU -> {
                // Having a domestic passport yields ForeignPassportNotFound; having none yields
                // PassportNotFound, the same error every other code gets.
                if (employee.employee.documents.any { it.type == DocumentType.DOMESTIC_PASSPORT }) EmployeeDocumentError.ForeignPassportNotFound(
                    employee,
                )
                else EmployeeDocumentError.PassportNotFound(employee)
            }
            else -> EmployeeDocumentError.PassportNotFound(employee)
        }
    } else null
}
