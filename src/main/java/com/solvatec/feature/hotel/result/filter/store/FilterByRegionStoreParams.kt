/*
 * Builds the region filter store's parameters: start keeps any supplied state, or else builds one
 * from the current filter value and rules. Start emits no effects, messages go to
 * filterByRegionUpdate, and effects go to the single given handler.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.store.StoreParams
import java.util.UUID
import kotlin.collections.emptySet
import kotlin.collections.setOf

/**
 * The snapshot starts from filterValue.current, not the default, so a fresh state can already
 * differ from its default request.
 */
internal fun filterByRegionStoreParams(
    filterValue: SearchResultByRegionStore.Filter,
    rules: SearchByRegionResponse.DisplayFilters,
    effectHandler: EffectHandler<FilterByRegionEffect, FilterByRegionMsg>,
): StoreParams<FilterByRegionState, FilterByRegionMsg, FilterByRegionEffect> = StoreParams(
    start = Start { state: FilterByRegionState? ->
        val defaultState = lazy {
            // Lazy, so a new UUID is made only when no state is supplied; a supplied state keeps
            // its own snapshotEditionUuid.
            FilterByRegionState(
                snapshotEditionUuid = UUID.randomUUID().toString(),
                default = filterValue.default.value,
                snapshot = filterValue.current,
                rules = rules,
                isDistanceEdited = false,
                isPriceEdited = false,
                travelPolicies = filterValue.travelPolicies,
                isTravelPolicyEditingAvailable = filterValue.isTravelPolicyEditingAvailable,
            )
        }
        (state ?: defaultState.value) to emptySet()
    },
    update = filterByRegionUpdate,
    effectHandlers = setOf(effectHandler)
)
