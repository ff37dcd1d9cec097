/*
 * Builds the store parameters for the trips feature. Start creates or resets the state and
 * launches the first effects. Update then sends each later message to the external or internal
 * updater. Effects go to the one handler, and its internal messages return through update.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.presentation.Operation

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun tripsFeatureParams(
    effectHandler: EffectHandler<TripsEffect, TripsInternalMsg>,
): StoreParams<TripsState, TripsMsg, TripsEffect> {
    val start = Start<TripsState, TripsEffect> { state ->
        val newState = when (state) {
            // With no earlier state, every list starts empty, the four integer fields start at 0,
            // and both operations start as Preparing.
            null -> TripsState(
                1,
                1,
                Int.MAX_VALUE,
                Int.MAX_VALUE,
                emptyList(),
                emptyList(),
                0,
                0,
                0,
                0,
                emptyList(),
                Operation.Preparing,
                Operation.Preparing,
                null,
                null,
                null,
                null,
            )

            // Resets the state but keeps both trip lists and the employee filter
            else -> state.copy(
                1,
                1,
                Int.MAX_VALUE,
                Int.MAX_VALUE,
                state.currentTrips,
                state.completedTrips,
                0,
                0,
                0,
                0,
                state.filterEmployees,
                Operation.Preparing,
                Operation.Preparing,
                null,
                null,
                null,
                null,
            )
        }
        // The fetch uses the new state's filter. A restart refetches for the kept employees, while
        // a fresh start passes an empty list.
        newState to setOf(
            TripsEffect.FetchTrips(forEmployees = newState.filterEmployees),
            TripsEffect.ObserveInputEvent,
        )
    }
    val externalUpdate = externalUpdater
    val internalUpdate = internalUpdater
    // A message that is neither external nor internal makes error() throw IllegalStateException,
    // so it is never silently dropped.
    val update = Update<TripsState, TripsMsg, TripsEffect> { msg, state ->
        when (msg) {
            is TripsExternalMsg -> externalUpdate(msg, state)
            is TripsInternalMsg -> internalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    }
    // Only the passed effect handler is registered.
    return StoreParams<TripsState, TripsMsg, TripsEffect>(start, update, setOf(effectHandler))
}
