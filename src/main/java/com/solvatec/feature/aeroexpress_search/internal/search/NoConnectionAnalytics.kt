/*
 * Reports a lost connection during search by sending the shared no-connection analytics event to
 * the search store as an external message.
 */
package com.solvatec.feature.aeroexpress_search.internal.search

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.store.Store

/**
 * Being an extension, it can only be called on a store with exactly this view state and external
 * message type.
 */
internal suspend fun Store<SearchViewState, SearchExternalMsg>.dispatchNoConnectionAnalytics() {
    dispatch(SearchExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.NoConnection))
}
