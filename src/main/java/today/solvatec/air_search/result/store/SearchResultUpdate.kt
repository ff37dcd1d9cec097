/*
 * Holds the results screen reducers. The external one turns user actions into output events,
 * analytics or new search requests. The internal one writes back search responses and request
 * changes. Filter and sort picks leave state alone and only launch a request with an edited copy,
 * so the stored request changes only when UpdatedFilters arrives.
 */
package today.solvatec.air_search.result.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import io.github.quarito.keemun.core.Update
import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.request.AirSearchRequest

val searchResultExternalUpdate: Update<SearchResultState, SearchResultExternalMsg, SearchResultEffect> =
    Update { msg, state ->
        when (msg) {
            SearchResultExternalMsg.Close -> {
                state to setOf(SearchResultEffect.SendOutputEvent(SearchResultOutputEvent.Close))
            }
            is SearchResultExternalMsg.OpenDetails -> {
                // If the search has not succeeded, result is null and setOfNotNull yields an empty
                // effect set, so the tap produces nothing.
                val result = state.result.successOrNull()
                state to setOfNotNull(
                    result?.let {
                        SearchResultEffect.SendOutputEvent(
                            SearchResultOutputEvent.OpenTicket(
                                searchId = result.searchId,
                                ticketId = msg.id,
                                searchRequest = state.request
                            )
                        )
                    }
                )
            }
            SearchResultExternalMsg.OpenFilters -> {
                state to setOf(SearchResultEffect.SendOutputEvent(SearchResultOutputEvent.OpenFilters(state.request)))
            }
            // Refresh keeps the shown result and only raises isRefreshing, while Reload below
            // drops the result back to preparing. CompletedSearch ends both.
            SearchResultExternalMsg.Refresh -> {
                state.copy(isRefreshing = true) to setOf(SearchResultEffect.Request(state.request))
            }
            SearchResultExternalMsg.Reload -> {
                state.copy(result = Operation.preparing()) to setOf(SearchResultEffect.Request(state.request))
            }
            is SearchResultExternalMsg.SelectFilter -> {
                // Each quick filter acts as a toggle on the current request filters; for example,
                // isBaggageIncluded true becomes false.
                val filters: AirSearchRequest.Filters = when (msg.filter) {
                    QuickFilterSearch.BAGGAGE -> {
                        state.request.filters.copy(isBaggageIncluded = !state.request.filters.isBaggageIncluded)
                    }
                    QuickFilterSearch.NO_CHANGES -> {
                        state.request.filters.copy(
                            changes = if (state.request.filters.changes == listOf(AirSearchRequest.Filters.Changes.WITHOUT)) {
                                emptyList()
                            } else {
                                listOf(AirSearchRequest.Filters.Changes.WITHOUT)
                            }
                        )
                    }
                }
                val request = state.request.copy(filters = filters)
                // State keeps the old request here and the edited copy goes only into the effect,
                // so state.request changes only through UpdatedFilters.
                state to setOf(SearchResultEffect.Request(request))
            }
            is SearchResultExternalMsg.SelectSort -> {
                // Likewise, the new sort is sent only in the effect, and state.request keeps the
                // previous sort.
                val request = state.request.copy(sort = msg.sort)
                state to setOf(SearchResultEffect.Request(request))
            }
            is SearchResultExternalMsg.SendAnalytic -> {
                state to setOf(SearchResultEffect.SendAnalyticEvent(msg.event))
            }
        }
    }

val searchResultInternalUpdate: Update<SearchResultState, SearchResultInternalMsg, SearchResultEffect> =
    Update { msg, state ->
        when (msg) {
            is SearchResultInternalMsg.CompletedSearch -> {
                // Clears the refresh flag and stores the response whether it succeeded or failed,
                // with no follow-up effect.
                state.copy(isRefreshing = false, result = msg.response) to setOf()
            }
            is SearchResultInternalMsg.UpdatedFilters -> {
                // Replaces the whole stored request, not just its filters, with the value in the
                // message.
                state.copy(request = msg.filters) to setOf()
            }
        }
    }
