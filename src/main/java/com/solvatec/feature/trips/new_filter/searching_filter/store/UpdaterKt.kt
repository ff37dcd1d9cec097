/*
 * Reducers for the search filter store: the external update turns user actions into new state plus
 * effects, and the internal update folds autocomplete responses back in. A non-blank query or a
 * reload emits RequestAutocomplete and marks the search as preparing, and the matching
 * CompletedRequest later replaces searchOperation. Save and Close leave state unchanged and only
 * forward an output event.
 */
package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.TripsFeatureScope.SearchFilterFeature.SearchFilterOutputEvent
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterEffect.RequestAutocomplete
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterEffect.SendOutputEvent

import io.github.quarito.keemun.core.Update

internal val searchFilterExternalUpdate =
    Update<SearchFilterState, SearchFilterExternalMsg, SearchFilterEffect> { msg, state ->
        when (msg) {

            is SearchFilterExternalMsg.ChangedQuery -> {
                // A blank query clears the operation so the view falls back to initial values, and
                // wasRequested is set either way.
                val newState = state.copy(
                    query = msg.query,
                    wasRequested = true,
                    searchOperation = if (msg.query.isBlank()) null else Operation.preparing()
                )
                // No request is made for a blank query, and setOfNotNull turns the null into an
                // empty effect set.
                val requestEffect = RequestAutocomplete(
                    query = msg.query,
                    type = state.searchType
                ).takeIf { msg.query.isNotBlank() }
                newState to setOfNotNull(requestEffect)
            }

            is SearchFilterExternalMsg.ItemSelected -> {
                // Checking appends the item to the list, and unchecking removes its first equal
                // entry.
                state.copy(
                    selected = if (msg.check) {
                        state.selected + msg.item
                    } else {
                        state.selected - msg.item
                    },
                ) to setOf()
            }

            SearchFilterExternalMsg.Clear -> {
                state.copy(selected = listOf()) to setOf()
            }

            // Emits the current selection with the search type, and this branch does not itself
            // check canSave.
            SearchFilterExternalMsg.Save -> {
                state to setOf(
                    SendOutputEvent(
                        SearchFilterOutputEvent.Save(
                            item = state.selected,
                            type = state.searchType
                        )
                    )
                )
            }

            SearchFilterExternalMsg.Close -> {
                state to setOf(SendOutputEvent(SearchFilterOutputEvent.Close))
            }

            // Repeats the request with the stored query and search type, for example after a
            // failure.
            SearchFilterExternalMsg.Reload -> {
                state.copy(
                    searchOperation = Operation.preparing()
                ) to setOf(
                    RequestAutocomplete(
                        query = state.query,
                        type = state.searchType
                    )
                )
            }

        }
    }

internal val searchFilterInternalUpdate =
    Update<SearchFilterState, SearchFilterInternalMsg, SearchFilterEffect> { msg, state ->
        when (msg) {
            is SearchFilterInternalMsg.CompletedRequest -> {
                val operation = msg.response.toOperation { false }
                // If the query was cleared while the request ran, the response is dropped and
                // searchOperation stays null, so the initial values remain shown.
                val newState = state.copy(
                    searchOperation = if (state.query.isBlank()) {
                        null
                    } else {
                        operation
                    }
                )
                newState to setOf()
            }
        }
    }
