package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler

/**
 * Runs each effect and sends the outcome back as an internal message. Calls that concern one
 * employee carry employeeId along with the result, so the reducer can tell which employee the
 * response belongs to.
 */
internal fun searchEmployeesEffectHandler(
    employees: EmployeesSpec,
    bookingNetwork: CartSpec,
    bookingStore: BookingStore,
    inAppNotificationService: InAppNotificationService,
    output: (SearchEmployeesOutputEvent) -> Unit,
) = EffectHandler<SearchEmployeesEffect, SearchEmployeesInternalMsg> { ef, dispatch ->
    when (ef) {
        is SearchEmployeesEffect.AddDefaultProject -> {
            val result = bookingNetwork.addEmployeeProject(
                cartItemId = ef.itemId,
                employeeId = ef.employeeId,
                projectId = ef.projectId,
            )
            dispatch(SearchEmployeesInternalMsg.CompletedAddDefaultProject(result, ef.employeeId))
        }
        is SearchEmployeesEffect.AddEmployee -> {
            val result = bookingNetwork.addEmployee(
                BookingAddEmployeeBody.BookingAddEmployee(
                    ef.itemIds,
                    ef.employeeId,
                ),
            )
            dispatch(SearchEmployeesInternalMsg.CompleteAddEmployee(result, ef.employeeId))
        }

        is SearchEmployeesEffect.FetchEmployee -> {
            val result = employees.employeesAutocomplete(ef.name)
            dispatch(SearchEmployeesInternalMsg.CompleteFetchEmployees(result))
        }

        is SearchEmployeesEffect.FetchItem -> {
            // This branch never finishes after one read. It stays suspended in collect and sends
            // SaveItem again on every emission. Emissions without a successful operation or
            // without a matching item are skipped, and the last saved item stays as it was.
            bookingStore.dataStateFlow.collect { data ->
                // The match from the last booking that contains the item wins
                val result = data.booking.operation.successOrNull()
                    ?.booking?.mapNotNull { parts ->
                        parts.items.find { item -> item.id == ef.id }
                    }
                    ?.lastOrNull()
                    ?: return@collect
                dispatch(SearchEmployeesInternalMsg.SaveItem(result))
            }
        }

        is SearchEmployeesEffect.SendNotification -> {
            inAppNotificationService.send(ef.message)
        }

        is SearchEmployeesEffect.SendOutputEvent -> output(ef.event)
    }
}
