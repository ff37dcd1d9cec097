/*
 * Reducers for the address search store: external messages from the screen become new state plus
 * fetch or output effects, and internal messages carry fetched content back into state. Each
 * branch returns a pair of state and effect set, and output events leave only through the
 * SendOutputEvent effect.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.Refreshable

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.lce.LCE

val transferAddressSearchExternalUpdate = Update<TransferAddressSearchState, TransferAddressSearchExternalMsg, TransferAddressSearchEffect> { msg, state ->
    when (msg) {
        TransferAddressSearchExternalMsg.OnBack -> {
            state to setOf(
                TransferAddressSearchEffect.SendOutputEvent(
                    event = TransferAddressSearchOutputEvent.OnBack,
                )
            )
        }

        is TransferAddressSearchExternalMsg.OnQueryChanged -> {
            val newQuery = msg.query
            // An edited query shows search loading, while resending the same query counts as a
            // first load; for example 'ab' to 'abc' gives SearchLoading, but 'ab' to 'ab' gives
            // FirstLoading.
            val loadingType = if (state.query != newQuery) LoadingType.SearchLoading
            else LoadingType.FirstLoading

            // Exactly one fetch is issued: an empty query reloads history, and any other text
            // searches addresses.
            val effects = setOf(
                if (newQuery.isEmpty()) TransferAddressSearchEffect.FetchHistory
                else TransferAddressSearchEffect.FetchAddresses(query = newQuery)
            )

            state.copy(
                query = newQuery,
                refreshableContent = with(Refreshable) {
                    LCE.Loading(loadingType).loaded
                },
            ) to effects
        }

        is TransferAddressSearchExternalMsg.OnRefresh -> {
            // A swipe refresh keeps the current content on screen, otherwise a full loading is shown
            val newState = Refreshable(
                msg.swipeRefreshing,
                if (msg.swipeRefreshing) state.refreshableContent.content
                else LCE.Loading(LoadingType.FirstLoading),
            )

            // The fetch follows the stored query, with the same empty-means-history rule as a
            // query change.
            state.copy(
                refreshableContent = newState,
            ) to setOf(
                if (state.query.isEmpty()) TransferAddressSearchEffect.FetchHistory
                else TransferAddressSearchEffect.FetchAddresses(query = state.query)
            )
        }

        is TransferAddressSearchExternalMsg.OnAddressClicked -> {
            // The screen's direction decides which end the clicked address fills, and the other
            // end stays null.
            val output = if (state.from) TransferAddressSearchOutputEvent.OnSelected(
                from = msg.address,
                to = null,
            ) else TransferAddressSearchOutputEvent.OnSelected(
                from = null,
                to = msg.address,
            )
            state to setOf(
                TransferAddressSearchEffect.SendOutputEvent(
                    event = output
                )
            )
        }

        is TransferAddressSearchExternalMsg.OnHistoryRouteClicked -> {
            val search = msg.route
            // A history route sets both ends at once, whatever the screen's direction.
            val output = TransferAddressSearchOutputEvent.OnSelected(
                from = search.startPlace,
                to = search.endPlace,
            )
            state to setOf(
                TransferAddressSearchEffect.SendOutputEvent(
                    event = output
                )
            )
        }
    }
}

val transferAddressSearchInternalUpdate = Update<TransferAddressSearchState, TransferAddressSearchInternalMsg, TransferAddressSearchEffect> { msg, state ->
    when (msg) {
        is TransferAddressSearchInternalMsg.UpdateContent -> {
            val content = msg.content
            // A null from contentOrNull falls into the else branch, and the content is stored as
            // given.
            content.content.contentOrNull().let { lce ->
                when (lce) {
                    is ListContent.SearchHistory -> {
                        // An empty history falls back to an address search with an empty query
                        if (lce.value.isEmpty()) {
                            // State is not replaced here, so the current loading content stays
                            // until a later UpdateContent arrives.
                            state to setOf(TransferAddressSearchEffect.FetchAddresses(query = ""))
                        } else state.copy(refreshableContent = content) to emptySet()
                    }

                    else -> state.copy(refreshableContent = content) to emptySet()
                }
            }
        }
    }
}
