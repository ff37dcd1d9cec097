/*
 * Assembles the store parameters for the trips filter. Start builds or restores the state and
 * launches autocomplete. Update sends external and internal messages to their own updaters. The
 * given handler runs the effects these produce.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun filterFeatureParams(
    checkedEmployees: List<TripEmployeeResponsePart>,
    effectHandler: EffectHandler<FilterEffect, FilterInternalMsg>,
): StoreParams<FilterState, FilterMsg, FilterEffect> {
    val externalUpdate = externalUpdater
    val internalUpdate = internalMsgUpdater
    // A restored state keeps its fields but resets the autocomplete operation to Preparing;
    // checkedEmployees is used only when there is no state.
    return StoreParams(
        start = Start { state ->
            val newState = state?.copy(
                autocompleteOperation = Operation.Preparing,
            ) ?: FilterState(
                employees = emptyList(),
                checkedEmployees = checkedEmployees,
                searchQuery = "",
                autocompleteOperation = Operation.Preparing,
            )
            // Starting the collector and seeding it with the current query makes suggestions load
            // at once, with an empty query on a fresh state.
            newState to setOfNotNull(
                FilterEffect.ObserveAutocomplete,
                FilterEffect.FetchAutocomplete(newState.searchQuery),
            )
        },
        update = Update { msg, state -> when (msg) {
            is FilterExternalMsg -> externalUpdate(msg, state)
            is FilterInternalMsg -> internalUpdate(msg, state)
            else -> error("Unknown type $msg")
        } },
        effectHandlers = setOf(effectHandler),
    )
}
