/*
 * Builds the store parameters for one trip. On start it keeps a given state or makes a new one in
 * Operation.Preparing, then launches three effects. Update sends external messages to
 * externalUpdater and internal ones to internalUpdate, and any other TripMsg throws through error.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A restored state ignores tripId and isDemoMode for the state itself, but FetchTripDetail still
 * uses tripId, so the trip is fetched again.
 */
internal fun featureParams(
    tripId: Long,
    isDemoMode: Boolean,
    effectHandler: EffectHandler<TripEffect, TripInternalMsg>,
): StoreParams<TripState, TripMsg, TripEffect> = StoreParams(
    start = Start { state ->
        (state ?: TripState(tripId, null, isDemoMode, null, Operation.Preparing)) to setOf(
            TripEffect.FetchTripDetail(id = tripId),
            TripEffect.ObserveInputEvent,
            TripEffect.ObserveDemoMode,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is TripExternalMsg -> externalUpdater(msg, state)
            is TripInternalMsg -> internalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
