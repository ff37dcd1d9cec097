/*
 * Turns filter-apply input events into an UpdateFilter internal message carrying the chosen filter
 * and hands it to the store's dispatch.
 */
package com.solvatec.feature.transfer.search_result.store

import io.github.quarito.keemun.core.Dispatch
import kotlinx.coroutines.flow.FlowCollector

internal class FilterApplyCollector(
    private val dispatch: Dispatch<SearchResultInternalMsg>,
) : FlowCollector<SearchResultInputEvent> {

    override suspend fun emit(value: SearchResultInputEvent) {
        // Each OnFilterApply event yields exactly one dispatch.
        when (value) {
            is SearchResultInputEvent.OnFilterApply -> {
                dispatch(SearchResultInternalMsg.UpdateFilter(value.filter))
            }
        }
    }
}
