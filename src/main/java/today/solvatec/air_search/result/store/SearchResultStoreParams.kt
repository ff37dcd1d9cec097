/*
 * Builds the store setup for the search results screen. It starts from the given request and
 * launches effects that observe the air store and the filters. Each message is routed to the
 * external or internal reducer, and the one supplied effect handler runs every effect.
 */
package today.solvatec.air_search.result.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * A message that is neither external nor internal fails through error with IllegalStateException,
 * so a new message type must extend one of these two types to reach a reducer.
 */
fun searchResultStoreParams(
    request: AirSearchRequest,
    effectHandler: EffectHandler<SearchResultEffect, out SearchResultInternalMsg>,
): StoreParams<SearchResultState, SearchResultMsg, SearchResultEffect> =
    StoreParams(
        start = Start { SearchResultState(request = request) to setOf(SearchResultEffect.ObserveAirStore, SearchResultEffect.ObserveFilters) },
        update = { msg, state ->
            when (msg) {
                is SearchResultExternalMsg -> searchResultExternalUpdate(msg, state)
                is SearchResultInternalMsg -> searchResultInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
