/*
 * Builds the Keemun store parameters for the trips list. Start reuses a restored state or creates
 * one with both statuses unselected and page 0, then picks the startup effects. Update routes each
 * message to the external or internal reducer by its type, and the given handler runs the effects.
 * A message of neither kind throws via error.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.common.store.TripsStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun listStoreParams(
    effectHandler: EffectHandler<ListEffect, ListInternalMsg>,
): StoreParams<ListState, ListMsg, ListEffect> = StoreParams(
    start = Start { state ->
        val currentState = state
            ?: ListState(
                filters = mapOf(
                    TripStatus.BOOKED to false,
                    TripStatus.COMPLETED to false,
                ),
                filter = TripsPaginationBody(page = 0),
                isFiltersSelected = false,
                filterValues = TripsStore.Data.FilterSelectedValues(),
            )

        // setOfNotNull drops the null branch, so a fresh start yields three effects and a restored
        // state yields four.
        val initEffects = setOfNotNull(
            ListEffect.ObserveTripsStore,
            if (state != null) {
                // Only a restored state replays its saved filter and selected values, since those
                // fields survive serialization.
                ListEffect.FilterFull(
                    filter = state.filter,
                    filterSelectedValues = state.filterValues
                )
            } else {
                null
            },
            ListEffect.ObserveFeatureFlags,
            ListEffect.ObserveAccount,
        )

        currentState to initEffects
    },
    update = Update { msg, state ->
        when (msg) {
            is ListExternalMsg -> listExternalUpdate(msg, state)
            is ListInternalMsg -> listInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
