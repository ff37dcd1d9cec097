/*
 * Builds the keemun store parameters for the map-by-region result screen. On start the store
 * reuses a state passed in, if there is one, and otherwise builds a fresh state from the request,
 * filter and search operation. In both cases it emits effects to observe search results and filter
 * changes. Updates send external and internal messages to their own update functions, and the one
 * effect handler given runs the effects.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A message that is neither external nor internal makes update throw IllegalStateException through
 * error, so every message type must extend one of the two.
 */
fun mapResultByRegionStoreParams(
    request: SearchByRegionInfo,
    filter: SearchResultByRegionStore.Filter,
    searchByRegionOperation: Operation<out NetworkFailure, SearchByRegionResponse>,
    effectHandler: EffectHandler<MapResultByRegionEffect, out MapResultByRegionInternalMsg>,
): StoreParams<MapResultByRegionState, MapResultByRegionMsg, MapResultByRegionEffect> = StoreParams(
    start = Start { state ->
        // Built only when there is no restored state
        val initialState = lazy(LazyThreadSafetyMode.NONE) {
            // A fresh store starts with no selected hotel and an empty viewed-hotel set.
            MapResultByRegionState(
                request = request,
                filter = filter,
                searchByRegionOperation = searchByRegionOperation,
                selectedHotel = null,
                viewedHotelIds = emptySet(),
            )
        }
        (state ?: initialState.value) to setOf(
            MapResultByRegionEffect.ObserveSearchResult,
            MapResultByRegionEffect.ObserveChangeFilter,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is MapResultByRegionExternalMsg -> mapResultByRegionExternalUpdate.invoke(msg, state)
            is MapResultByRegionInternalMsg -> mapResultByRegionInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
