/*
 * Turns employees-list messages into the next state plus a set of effects, and does no work
 * itself. externalUpdater maps user actions to output events or a delete effect. internalUpdater
 * rebuilds the slots from cart bookings, asks for a cart update once a delete result includes this
 * service, and on a delete error clears the pending delete and sends a notification.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.Update

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal val externalUpdater = Update<ListEmployeesState, ListEmployeesExternalMsg, ListEmployeesEffect> { msg, state ->
    when (msg) {
        ListEmployeesExternalMsg.Close -> {
            val event = ListEmployeesOutputEvent.Close
            state to setOf(ListEmployeesEffect.SendOutputEvent(event))
        }

        ListEmployeesExternalMsg.EmployeeAdd -> {
            // For transfer or hotel services, a new employee is not first when the last slot is
            // already filled. Slots are stored reversed, so that last slot holds the cart's first
            // employee.
            val isTransfer = (state.isTransfer || state.isHotel) && state.employees.last() != null
            val event = ListEmployeesOutputEvent.EmployeeAdd(
                serviceId = state.serviceId,
                allowedDocuments = state.allowedDocuments,
                isNotFirstInTransfer = isTransfer,
                isReserved = state.isReserved,
                previouslyAdded = state.employees.mapNotNull { it?.employee?.id },
            )
            state to setOf(ListEmployeesEffect.SendOutputEvent(event))
        }

        is ListEmployeesExternalMsg.EmployeeOpen -> {
            // If no slot has this id, or no employeeValues entry matches it, both lets yield null
            // and the elvis below returns the state unchanged with no effects.
            val item = state.employees.firstOrNull { it?.employee?.id == msg.id }
            item?.let {
                // The opened slot counts as not first unless it equals the last slot, which holds
                // the cart's first employee.
                val isNotFirstInTransfer = (state.isTransfer || state.isHotel) && state.employees.last() != item

                val value = state.employeeValues.firstOrNull { it.employeeId == msg.id }
                value?.let {
                    val event = ListEmployeesOutputEvent.EmployeeOpen(
                        serviceId = state.serviceId,
                        employee = item,
                        values = value,
                        isReserved = state.isReserved,
                        isReadOnly = state.isReadOnly,
                        isNotFirstInTransfer = isNotFirstInTransfer,
                        allowedDocuments = state.allowedDocuments,
                    )
                    state to setOf(ListEmployeesEffect.SendOutputEvent(event))
                }
            } ?: (state to emptySet())
        }

        is ListEmployeesExternalMsg.DeleteEmployee -> {
            if (!state.isReserved) {
                // Preparing makes the view report isDeleting. The effect carries the employee id
                // and this service id as a one-element Int list.
                state.copy(updateEmployeeOperation = Operation.preparing()) to setOf(ListEmployeesEffect.DeleteEmployee(
                    msg.id,
                    listOf(state.serviceId.toInt())))
            } else {
                // Reserved services refuse deletion: the state is left as is and only an error
                // notification goes out.
                val message = InAppNotificationService.Message(
                    titleId = R.string.sw_booking_booking_employees_cant_delete,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Error
                )
                val event = ListEmployeesOutputEvent.SendNotification(message)
                state to setOf(ListEmployeesEffect.SendOutputEvent(event))
            }
        }
    }
}

internal val internalUpdater = Update<ListEmployeesState, ListEmployeesInternalMsg, ListEmployeesEffect> { msg, state ->
    when (msg) {
        is ListEmployeesInternalMsg.ChangeListEmployee -> {
            // Takes the first booking that contains the service, then its matching item. first
            // cannot fail here because any has just found a match.
            val cartItem = msg.bookings.firstOrNull { booking ->
                booking.items.any { it.id == state.serviceId }
            }?.items?.first { it.id == state.serviceId }
            if (cartItem != null) {
                // Builds exactly travellersCount slots, with null where the cart has fewer
                // employees, then reverses them. Example: a count of 3 with cart employees [a]
                // gives [a, null, null], reversed to [null, null, a]. A null count gives no slots.
                val employee = state.travellersCount?.let { count ->
                    (0 until count).map { cartItem.employees.getOrNull(it) }.reversed()
                } ?: emptyList()
                // saving is set to true here, but the view shows it only while no employee is
                // invalid.
                state.copy(
                    updateEmployeeOperation = msg.operation,
                    employeeValues = cartItem.employeeCartItems,
                    employees = employee,
                    saving = true,
                    projects = msg.projects,

                ) to emptySet()
            } else state to emptySet()
        }

        is ListEmployeesInternalMsg.CompleteDeleteEmployeeById -> {
            // Only a result that includes this service triggers an UpdateCart request, and
            // updateEmployeeOperation is left unchanged.
            val item = msg.value.firstOrNull { it.id == state.serviceId }
            item?.let {
                state to setOf(ListEmployeesEffect.SendOutputEvent(ListEmployeesOutputEvent.UpdateCart))
            } ?: (state to setOf())
        }

        is ListEmployeesInternalMsg.SendNotification -> {
            // Setting success ends the deleting state before the delete error notification is
            // sent.
            state.copy(updateEmployeeOperation = Operation.success(Unit)) to setOf(
                ListEmployeesEffect.SendOutputEvent(
                    ListEmployeesOutputEvent.SendNotification(
                        InAppNotificationService.Message(
                            titleId = R.string.sw_booking_delete_employee_error,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error
                        )
                    )
                )
            )
        }

        is ListEmployeesInternalMsg.ChangeFeatureFlags -> {
            state.copy(mandatoryProject = msg.mandatoryProject) to emptySet()
        }
    }
}
