package com.solvatec.feature.trips.employees.list.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Builds the store for one trip service. tripId and serviceId are fixed for its lifetime and are
 * only copied into a fresh state.
 */
internal fun employeesListStoreParams(
    tripId: Long,
    serviceId: Long,
    effectHandler: EffectHandler<EmployeesListEffect, EmployeesListInternalMsg>,
): StoreParams<EmployeesListState, EmployeesListMsg, EmployeesListEffect> {
    return StoreParams(
        // A lambda function which is called when the Store starts.
        start = Start { savedState ->
            val defaultState by lazy {
                EmployeesListState(
                    tripId = tripId,
                    serviceId = serviceId,
                )
            }
            // A saved state is reused when present, and the default is built only otherwise. Both
            // effects are sent on every start, because the details are never part of the saved
            // state.
            Pair(savedState ?: defaultState, setOf(
                EmployeesListEffect.FetchDetails(tripId),
                EmployeesListEffect.ObserveDetailsStore(tripId),
            ))
        },
        // A lambda function to process the next `State` when the specific `Msg` arrives.
        update = Update { msg, state ->
            when (msg) {
                is EmployeesListExternalMsg -> employeesListExternalUpdate.invoke(msg, state)
                is EmployeesListInternalMsg -> employeesListInternalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        // Set of specific `EffectHandler` instances to process `Effect`s occurring when Store operates.
        effectHandlers = setOf(effectHandler),
    )
}
