/*
 * Builds the store parameters for the list-by-region result screen. Start uses the restored state
 * if there is one and otherwise a fresh one. Either way it subscribes to search results and filter
 * changes. Update sends external and internal messages to their own updaters. The single supplied
 * effect handler runs effects and answers with internal messages.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun listResultByRegionStoreParams(
    request: SearchByRegionInfo,
    filter: SearchResultByRegionStore.Filter,
    redesignEnable: Boolean,
    effectHandler: EffectHandler<ListResultByRegionEffect, ListResultByRegionInternalMsg>,
) = StoreParams<ListResultByRegionState, ListResultByRegionMsg, ListResultByRegionEffect>(
    start = Start { state ->
        // The initial state is only built when there is no restored one
        val initState by lazy {
            ListResultByRegionState(
                request = request,
                filter = filter,
                searchByRegionOperation = Operation.Preparing,
                redesignEnable = redesignEnable
            )
        }
        (state ?: initState) to setOf(
            ListResultByRegionEffect.ObserveSearchResult,
            ListResultByRegionEffect.ObserveChangeFilter,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is ListResultByRegionExternalMsg -> listResultByRegionExternalUpdater.invoke(msg, state)
            is ListResultByRegionInternalMsg -> listResultByRegionInternalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
