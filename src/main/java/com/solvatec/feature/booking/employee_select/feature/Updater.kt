/*
 * Two reducers drive the employee-selection screen, and each returns the new state paired with a
 * set of effects. externalUpdater handles user actions: navigation actions pass the state through
 * unchanged and emit an output event, while selections and search queries only rewrite state. Each
 * selection is kept as a Pair of id and Boolean flag. Saving, refreshing and adding a project set
 * an operation to Preparing and emit an effect. internalUpdater handles result messages, which
 * carry Either responses, project lists, account headers or a cart item, and folds them back into
 * state or output events.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.EmployeeBase
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toEmpty
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Messages that only navigate return the same state object with a single SendOutputEvent, so no
 * field changes.
 */
val externalUpdater = Update<SelectEmployeeState, SelectEmployeeExternalMsg, SelectEmployeeEffect> { msg, state ->
  when(msg) {
    SelectEmployeeExternalMsg.Close -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Close))
    }

    SelectEmployeeExternalMsg.Company -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Company))
    }

    SelectEmployeeExternalMsg.Department -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Department))
    }

    SelectEmployeeExternalMsg.Document -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Document))
    }

    SelectEmployeeExternalMsg.Project -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Project))
    }

    is SelectEmployeeExternalMsg.SelectDocument -> {
      state.copy(
        selectDocumentId = msg.id to true,
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.SelectCompany -> {
      // Despite its name, this holds the matching company object, or null when the id is not among
      // the employee's companies.
      val companyId = state
        .employee
        .employee
        .companies
        .firstOrNull { it.companyId == msg.id }

      val selectedCompanyId = msg.id to true
      // A company with a single department gets that department preselected
      val selectedDepartmentId = when {
        companyId?.departments?.size == 1 -> {
          companyId.departments.first().id to true
        }
        else -> null to false
      }

      state.copy(
        selectCompanyId = selectedCompanyId,
        selectDepartmentId = selectedDepartmentId,
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.SelectDepartment -> {
      state.copy(
        selectDepartmentId = msg.id to true,
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.SelectProject -> {
      // Picking a project also empties the project search text.
      state.copy(
        selectProjectId = msg.id to true,
        queryProject = "",
      ) to setOf()
    }

    SelectEmployeeExternalMsg.ClearQueryProject -> {
      state.copy(
        queryProject = "",
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.QueryProject -> {
      state.copy(
        queryProject = msg.query
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.QueryDepartment -> {
      state.copy(
        queryDepartment = msg.query
      ) to setOf()
    }

    is SelectEmployeeExternalMsg.QueryCompany -> {
      state.copy(
        queryCompany = msg.query
      ) to setOf()
    }

    // Nothing happens without a selected company: no effect is emitted and operation is not set to
    // Preparing.
    SelectEmployeeExternalMsg.SaveEmployeeInformation -> {
      val selectedDocument = state.selectDocumentId.first
      val selectedCompany = state.selectCompanyId.first

      if (selectedCompany != null) {
        state.copy(
          operation = Operation.Preparing,
        ) to when {
          // This branch emits SetProject, which carries no department.
          state.isNotFirstInTransfer -> {
            val serviceId = state.serviceId
            val employeeId = state.employee.employee.id
            val project = state.selectProjectId.first
            val document = selectedDocument
            val company = selectedCompany

            setOf(
              SelectEmployeeEffect.SetProject(
                cartItemId = serviceId,
                employeeId = employeeId,
                projectId = project,
                documentId = document,
                companyId = company,
              ))
          }
          else -> {
            val serviceId = state.serviceId
            val employeeId = state.employee.employee.id
            val department = state.selectDepartmentId.first
            val project = state.selectProjectId.first
            val document = selectedDocument
            val company = selectedCompany

            // A missing project is sent as 0L, while document and department are passed through
            // even when null.
            setOf(SelectEmployeeEffect.SaveEmployeeInformation(
              cartItemId = serviceId,
              employeeId = employeeId,
              body = BookingAddEmployeeBody.BookingAddEmployeeInformation(
                companyId = company,
                departmentId = department,
                documentId = document,
                projectId = project ?: 0L
              )
            ))
          }
        }
      } else {
        state to setOf()
      }
    }

    SelectEmployeeExternalMsg.CloseSelectionScreen -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.CloseSelectionScreen))
    }

    // Only projectOperation is marked Preparing, and the reload itself is left to the
    // UpdateProjects effect.
    SelectEmployeeExternalMsg.Refresh -> {
      state.copy(
        projectOperation = Operation.Preparing
      ) to setOf(SelectEmployeeEffect.UpdateProjects)
    }

    is SelectEmployeeExternalMsg.AddProject -> {
      // The new project is sent with id 0L, and its responsible employee is built from the
      // employee held in state.
      state.copy(
        addingProjectOperation = Operation.Preparing
      ) to setOf(SelectEmployeeEffect.AddProject(
        project = ProjectFull(
          0L,
          name = msg.name,
          false,
          responsibleEmployee = state.employee.employee.let {
            EmployeeBase(
              id = it.id,
              name = it.name,
              surname = it.surname,
              patronymic = it.patronymic
            )
          }
        )
      ))
    }

    SelectEmployeeExternalMsg.OpenNewProject -> {
      state to setOf(SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.OpenAddingProject))
    }

    // Both the id and the flag are reset, the same as when a company with no single department is
    // chosen.
    SelectEmployeeExternalMsg.ClearProject -> {
      state.copy(
        selectProjectId = null to false
      ) to setOf()
    }
  }
}

val internalUpdater = Update<SelectEmployeeState, InternalMsg, SelectEmployeeEffect> { msg, state ->
  when(msg) {
    is InternalMsg.CompleteChangeEmployeeInfo -> {
      // On failure, operation is reset through toEmpty and an error notification is sent. On
      // success the state is returned unchanged and the response is forwarded as SendEmployees.
      when (val response = msg.response) {
        is Either.Left -> {
          state.copy(
            operation = msg.response.toEmpty(),
          ) to setOf(
            SelectEmployeeEffect.SendOutputEvent(
              SelectEmployeeOutputEvent.SendNotification(
                InAppNotificationService.Message(
                  titleId = R.string.sw_booking_delete_employee_error,
                  notificationType = SolvatecSnackbarLayout.NotificationType.Error)
              )
            )
          )
        }

        is Either.Right -> {
          val item = response.right
          state to setOf(
            SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.SendEmployees(item))
          )
        }
      }
    }

    is InternalMsg.ProjectsChanged -> {
      // A null project list is stored as an empty list.
      state.copy(
        projects = when {
          msg.projects != null -> msg.projects
          else -> listOf()
        },
        selectProjectId = state.selectProjectId.first to (
            state.selectProjectId.second ||
                msg.projects.isNullOrEmpty()
            ),
        projectOperation = msg.operation
      ) to setOf()
    }

    is InternalMsg.CompletedAddProject -> {
      when(val response = msg.response) {
        is Either.Left -> {
          state.copy(
            addingProjectOperation = msg.response.toOperation()
          ) to setOf(
            SelectEmployeeEffect.SendOutputEvent(
              SelectEmployeeOutputEvent.SendNotification(
                InAppNotificationService.Message(
                  titleId = R.string.sw_booking_delete_employee_error,
                  notificationType = SolvatecSnackbarLayout.NotificationType.Error))))
        }
        is Either.Right -> {
          val item = response.right
          // The created project becomes the selection with its flag set, and the screen closes
          // while UpdateProjects reloads the list.
          state.copy(
            addingProjectOperation = Operation.Success(item),
            selectProjectId = item.id to true,
          ) to setOf(
            SelectEmployeeEffect.SendOutputEvent(SelectEmployeeOutputEvent.Close),
            SelectEmployeeEffect.UpdateProjects
          )
        }
      }
    }

    is InternalMsg.UpdateAccountHeaders -> {
      // If the response has no info, accountRights becomes null.
      val result = msg.value
      state.copy(
        accountRights = result.info?.rights
      ) to setOf()
    }

    is InternalMsg.SaveItem -> {
      // serviceEnds uses the check-out time, then the check-in time, and only falls back to the
      // current time if both are null.
      state.copy(
        serviceEnds = msg.item.data.checkOutDateTime ?: msg.item.data.checkInDateTime ?: LocalDateTime.now()
      ) to setOf()
    }
  }
}
