/*
 * Assembles the details store from three parts: an initial state with start effects chosen by
 * whether an employee id is given, an update that routes each message by subtype to the external
 * or internal update function, and one effect handler whose results come back as internal
 * messages. A non-null id means an existing employee that must be fetched, while null means a new
 * one that starts ready.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.EmployeesAnalytics

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import stg.presentation.resource.ResourceManager

fun employeeDetailsStoreParams(
    id: Long?,
    employeeName: String?,
    resourceManager: ResourceManager,
    effectHandler: EffectHandler<EmployeeDetailsEffect, EmployeeDetailsInternalMsg>
): StoreParams<EmployeeDetailsState, EmployeeDetailsMsg, EmployeeDetailsEffect> {
    // Both update functions are built once per store here, outside the lambdas, so every message
    // reuses them.
    val externalUpdate = employeeDetailsExternalUpdate(resourceManager)
    val internalUpdate = employeeDetailsInternalUpdate(resourceManager)
    // Any message that is neither external nor internal fails the update with an
    // IllegalStateException from error().
    return StoreParams(
        start = Start<EmployeeDetailsState, EmployeeDetailsEffect> {
            // An existing employee has to be loaded first; a new one is ready right away
            val detailsOperation = id?.let { Operation.preparing() } ?: Operation.success(Unit)
            // Follows the same rule as detailsOperation: preparing while an existing employee's
            // data is pending, and already success for a new one.
            val accessOperation = id?.let { Operation.preparing() } ?: Operation.success(Unit)
            // Arguments are positional, so their order must match EmployeeDetailsState's
            // constructor exactly. The title falls back to the localized new-employee string when
            // no name is given, and the analytics type is EXISTING only for a non-null id. The
            // start effects skip nulls: with id = null only the five observe effects start, while
            // with id = 42 FetchTravelPolicy and FetchDetails are added, for seven.
            EmployeeDetailsState(
                id,
                employeeName ?: resourceManager.string(R.string.sw_employees_new_employee_top_bar_title),
                StatusString.ACTIVE,
                StatusString.ACTIVE,
                "",
                "",
                null,
                "",
                "",
                "",
                null,
                null,
                null,
                null,
                null,
                emptyList(),
                null,
                emptyList(),
                emptyList(),
                emptyList(),
                detailsOperation,
                Operation.preparing(),
                Operation.preparing(),
                Operation.preparing(),
                Operation.preparing(),
                accessOperation,
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                null,
                null,
                false,
                Operation.success(Unit),
                id?.let { EmployeesAnalytics.DetailsType.EXISTING } ?: EmployeesAnalytics.DetailsType.NEW
            ) to setOfNotNull(
                id?.let(EmployeeDetailsEffect::FetchTravelPolicy),
                id?.let(EmployeeDetailsEffect::FetchDetails),
                EmployeeDetailsEffect.ObserveInputEvent,
                EmployeeDetailsEffect.ObserveEnums,
                EmployeeDetailsEffect.ObserveAccountCompanies,
                EmployeeDetailsEffect.ObserveAccountProjects,
                EmployeeDetailsEffect.ObserveAccount
            )
        },
        update = Update { msg: EmployeeDetailsMsg, state: EmployeeDetailsState ->
            when (msg) {
                is EmployeeDetailsExternalMsg -> externalUpdate.invoke(msg, state)
                is EmployeeDetailsInternalMsg -> internalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )
}
