/*
 * Builds the store configuration for the transfer search results screen. Start takes the earlier
 * state or builds defaults, then launches observation and analytics effects. Update sends each
 * message to the external or internal reducer by its type. The one injected handler runs the
 * effects and answers with internal messages.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferFilter

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.lce.LCE

/**
 * topBarDescription is used only when start receives no earlier state; a passed-in state keeps its
 * own description.
 */
fun searchResultStoreParams(
    topBarDescription: String,
    effectHandler: EffectHandler<SearchResultEffect, SearchResultInternalMsg>,
): StoreParams<SearchResultState, SearchResultMsg, SearchResultEffect> = StoreParams(
    start = Start { oldState ->
        // No restored state: start with defaults and a loading content
        val state = oldState ?: SearchResultState(
            topBarDescription = topBarDescription,
            filterBadgeCount = null,
            selfTravelPolicy = null,
            sortType = SortType.LOWEST_PRICE_FIRST,
            filter = TransferFilter.default(null),
            blockScreenUntilLoaded = false,
            content = with(Refreshable) { LCE.Loading().loaded },
        )
        // These effects are returned on every start, even when an earlier state is reused, so
        // observation restarts and the opened-results event is sent again.
        val effects = setOf(
            SearchResultEffect.ObserveResult,
            SearchResultEffect.ObserveInputEvent,
            SearchResultEffect.SendAnalyticEvent(SearchEvent.Common.OpenedResults(TripServiceType.TRANSFER)),
        )
        // The returned pair gives the starting state together with the effects to launch first.
        state to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is SearchResultExternalMsg -> searchResultExternalUpdate.invoke(msg, state)
            is SearchResultInternalMsg -> searchResultInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
