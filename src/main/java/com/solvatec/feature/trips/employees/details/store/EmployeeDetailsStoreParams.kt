/*
 * Builds the store parameters: start picks the initial state and issues the first effects, and
 * update routes each message by its type to the external or internal update function. The supplied
 * effect handler runs the effects and answers with internal messages.
 */
package com.solvatec.feature.trips.employees.details.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Without a saved state, the identifiers build a fresh state, and tripId also keys both start
 * effects.
 */
internal fun employeeDetailsStoreParams(
    employeeId: Int,
    tripId: Long,
    serviceId: Long,
    effectHandler: EffectHandler<EmployeeDetailsEffect, EmployeeDetailsInternalMsg>,
): StoreParams<EmployeeDetailsState, EmployeeDetailsMsg, EmployeeDetailsEffect> = StoreParams(
    start = Start { state ->
        val lazyState = lazy { EmployeeDetailsState(employeeId = employeeId, tripId = tripId, serviceId) }
        // Both effects are issued on every start, including a restore, which matters because the
        // restored state's loaded fields are back at preparing.
        val effects = setOf<EmployeeDetailsEffect>(
            EmployeeDetailsEffect.FetchDetails(tripId),
            EmployeeDetailsEffect.ObserveDetailsStore(tripId),
        )
        (state ?: lazyState.value) to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is EmployeeDetailsExternalMsg -> employeeDetailsExternalUpdate(msg, state)
            is EmployeeDetailsInternalMsg -> employeeDetailsInternalUpdate(msg, state)
        }
    },
    effectHandlers = setOf(effectHandler),
)
