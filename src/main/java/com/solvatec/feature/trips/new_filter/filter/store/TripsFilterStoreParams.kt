/*
 * Assembles the trips filter store. Start picks a state and launches its effects, update routes
 * each message by type to the external or internal reducer, and the single effect handler answers
 * effects with internal messages.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.feature.trips.common.store.TripsStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Any message that is neither external nor internal makes update throw through error.
 */
fun tripsFilterStoreParams(
    effectHandler: EffectHandler<TripsFilterEffect, TripsFilterInternalMsg>
) = StoreParams<TripsFilterState, TripsFilterMsg, TripsFilterEffect>(
    start = Start { state ->
        val newState = lazy {
            // This is built lazily, so the default exists only when start gets no saved state; all
            // four effects run in either case.
            TripsFilterState(
                currentFilters = TripsPaginationBody(0),
                filterSelectedValues = TripsStore.Data.FilterSelectedValues(),
                wasOpenAnalyticSent = false,
                tripSearchQueryEnable = false
            )
        }
        (state ?: newState.value) to setOfNotNull(
            TripsFilterEffect.FetchFilters,
            TripsFilterEffect.ObserveFilter,
            TripsFilterEffect.ObserveInputEvents,
            TripsFilterEffect.ObserveFeatureFlags,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is TripsFilterExternalMsg -> tripsFilterExternalUpdate(msg, state)
            is TripsFilterInternalMsg -> tripsFilterInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
