/*
 * Builds the effect handler for employee search, which maps each SearchEmployeesEffect to one side
 * action. Cart and employee effects call CartSpec or EmployeesSpec and dispatch the result back as
 * an internal message, adding the employee id where the effect carries one. FetchItem instead
 * subscribes to the shared BookingStore state. Notification and output effects call the injected
 * service or callback and dispatch nothing.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler

internal fun searchEmployeesEffectHandler(
    employees: EmployeesSpec,
    bookingNetwork: CartSpec,
    bookingStore: BookingStore,
    inAppNotificationService: InAppNotificationService,
    output: (SearchEmployeesOutputEvent) -> Unit,
) = EffectHandler<SearchEmployeesEffect, SearchEmployeesInternalMsg> { effect, dispatch ->
    when (effect) {
        is SearchEmployeesEffect.AddDefaultProject -> {
            val result = bookingNetwork.addEmployeeProject(
                cartItemId = effect.itemId,
                employeeId = effect.employeeId,
                projectId = effect.projectId,
            )
            dispatch(SearchEmployeesInternalMsg.CompletedAddDefaultProject(result, effect.employeeId))
        }
        is SearchEmployeesEffect.AddEmployee -> {
            // All item ids go in one request body together with a single employee, so one result
            // answers for every item.
            val result = bookingNetwork.addEmployee(
                BookingAddEmployeeBody.BookingAddEmployee(
                    effect.itemIds,
                    effect.employeeId,
                ),
            )
            dispatch(SearchEmployeesInternalMsg.CompleteAddEmployee(result, effect.employeeId))
        }

        is SearchEmployeesEffect.FetchEmployee -> {
            val result = employees.employeesAutocomplete(effect.name)
            dispatch(SearchEmployeesInternalMsg.CompleteFetchEmployees(result))
        }

        is SearchEmployeesEffect.FetchItem -> {
            // collect suspends for as long as the flow keeps emitting, so every later booking
            // state that still holds the item dispatches SaveItem again. States without a
            // successful booking, or without a match, are skipped through return@collect.
            bookingStore.dataStateFlow.collect { data ->
                // The match from the last booking that contains the item wins
                val result = data.booking.operation.successOrNull()
                    ?.booking?.mapNotNull { cart ->
                        cart.items.find { item -> item.id == effect.id }
                    }
                    ?.lastOrNull()
                    ?: return@collect
                dispatch(SearchEmployeesInternalMsg.SaveItem(result))
            }
        }

        is SearchEmployeesEffect.SendNotification -> {
            // Like SendOutputEvent, this branch dispatches no message back.
            inAppNotificationService.send(effect.message)
        }

        is SearchEmployeesEffect.SendOutputEvent -> output(effect.event)
    }
}
