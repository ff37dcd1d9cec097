/*
 * Two reducers drive the hotel result list for a region. The external updater turns user messages
 * into a new state plus a set of effects: output events, analytics, a search refresh, or favorite
 * add/delete requests. The internal updater folds the results of those effects back into state and
 * emits nothing except error notifications. Both share two fields: searchByRegionOperation, which
 * holds the fetched response, and favoriteOperations, which lists hotel ids whose favorite request
 * is in flight. ClickFavorite adds an id to favoriteOperations, and the matching
 * CompleteAddFavorite or CompleteDeleteFavorite removes it.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.common.errorMessage
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

/**
 * Each branch returns the state paired with a set of effects. Only Refresh and ClickFavorite
 * return a changed state.
 */
internal val listResultByRegionExternalUpdater = Update<ListResultByRegionState, ListResultByRegionExternalMsg, ListResultByRegionEffect> { msg, state ->
    when (msg) {
        is ListResultByRegionExternalMsg.Close -> state to setOf(
            ListResultByRegionEffect.SendOutputEvent(
                ListResultByRegionOutputEvent.Close
            )
        )

        is ListResultByRegionExternalMsg.Refresh -> {
            // The state moves to Preparing before the refresh effect runs, so the list reads as
            // loading until CompleteSearchFetch stores the new operation.
            state.copy(
                searchByRegionOperation = Operation.Preparing
            ) to setOf(
                ListResultByRegionEffect.RefreshFetchSearchResult
            )
        }

        is ListResultByRegionExternalMsg.OpenMap -> state to setOf(
            ListResultByRegionEffect.SendAnalyticEvent(HotelAnalyticEvents.ResultList.MapPressed),
            ListResultByRegionEffect.SendOutputEvent(ListResultByRegionOutputEvent.OpenMap)
        )

        is ListResultByRegionExternalMsg.OpenFilter -> {
            // Filters open only after a successful search whose response carries displayFilters.
            // Otherwise the state is returned with no effects, so no analytics event is sent
            // either.
            val response = state.searchByRegionOperation.successOrNull()
            val displayFilters = response?.displayFilters
            if (response != null && displayFilters != null) {
                state to setOf(
                    ListResultByRegionEffect.SendAnalyticEvent(HotelAnalyticEvents.ResultList.FiltersPressed),
                    ListResultByRegionEffect.SendOutputEvent(ListResultByRegionOutputEvent.OpenFilter(displayFilters)),
                )
            } else state to emptySet()
        }

        is ListResultByRegionExternalMsg.ChangeSortingType -> {
            // The new sorting value is not stored in state. Both the sorting effect and the
            // analytics event carry it.
            state to setOf(
                ListResultByRegionEffect.ChangeSortingType(msg.newValue),
                ListResultByRegionEffect.SendAnalyticEvent(HotelAnalyticEvents.ResultList.SortingChosen(msg.newValue)),
            )
        }

        is ListResultByRegionExternalMsg.OpenHotel -> {
            val response = state.searchByRegionOperation.successOrNull()
            // `find` takes the first variant whose hotelId matches. If there is no match, or the
            // search has not succeeded, `variant` is null and `setOfNotNull` yields an empty
            // effect set.
            val variant = response?.variants?.find { it.hotelId == msg.id }
            state to setOfNotNull(
                variant?.let {
                    ListResultByRegionEffect.SendOutputEvent(ListResultByRegionOutputEvent.OpenHotel(it))
                }
            )
        }

        is ListResultByRegionExternalMsg.ProcessAnalyticEvent -> state to setOf(
            ListResultByRegionEffect.SendAnalyticEvent(msg.event)
        )

        is ListResultByRegionExternalMsg.ClickFavorite -> {
            val response = state.searchByRegionOperation.successOrNull()
            val variant = response?.variants?.find { it.hotelId == msg.id }

            // The hotel id is marked as pending before the request runs. The completion messages
            // in the internal updater remove it.
            state.copy(
                favoriteOperations = state.favoriteOperations + msg.id
            ) to setOfNotNull(
                when {
                    // A null favoriteId means the hotel is not yet a favorite. Adding one needs
                    // the full variant from a successful search plus the place id of the current
                    // request.
                    msg.favoriteId == null && variant != null -> {
                        ListResultByRegionEffect.AddToFavorite(variant, state.request.place.id)
                    }

                    // Deleting needs only the two ids, so this branch runs even when the search
                    // result no longer contains the hotel.
                    msg.favoriteId != null -> {
                        ListResultByRegionEffect.DeleteFromFavorite(msg.id, msg.favoriteId)
                    }

                    else -> null
                }
            )
        }
    }
}

/**
 * Handles results of effects started by the external updater.
 */
internal val listResultByRegionInternalUpdater = Update<ListResultByRegionState, ListResultByRegionInternalMsg, ListResultByRegionEffect> { msg, state ->
    when (msg) {
        is ListResultByRegionInternalMsg.CompleteSearchFetch -> {
            // The operation is stored as received, whether it succeeded or failed.
            state.copy(searchByRegionOperation = msg.operation) to emptySet()
        }

        is ListResultByRegionInternalMsg.ChangeSearchFilter -> {
            state.copy(filter = msg.newFilters) to emptySet()
        }

        is ListResultByRegionInternalMsg.CompleteAddFavorite -> {
            // `filter` drops every entry equal to hotelId, so the pending mark clears on both
            // success and failure.
            val updatedState = state.copy(
                favoriteOperations = state.favoriteOperations.filter { it != msg.hotelId }
            )
            // Left produces only an error notification and leaves the list as it was. Right
            // carries the new favoriteId, which is written into the matching variant.
            when (msg.response) {
                is Either.Left -> updatedState to setOf(
                    ListResultByRegionEffect.SendNotification(errorMessage)
                )

                is Either.Right -> updatedState.copy(
                    searchByRegionOperation = when (val operation = state.searchByRegionOperation) {
                        is Operation.Failure, Operation.Preparing -> operation
                        is Operation.Success -> {
                            // Only a Success holds variants to patch. If a refresh has since reset
                            // the operation to Preparing, the result is not applied to the list.
                            operation.copy(
                                value = operation.value.copy(
                                    variants = operation.value.variants.update(
                                        condition = { it.hotelId == msg.hotelId },
                                        transform = { hotel ->
                                            hotel.copy(
                                                isFavorites = true,
                                                static = hotel.static.copy(
                                                    favoriteId = msg.response.right
                                                )
                                            )
                                        }
                                    )
                                )
                            )
                        }
                    }
                ) to emptySet()
            }
        }

        is ListResultByRegionInternalMsg.CompleteDeleteFavorite -> {
            // Same pending-mark cleanup as for adding, applied before the response is inspected.
            val updatedState = state.copy(
                favoriteOperations = state.favoriteOperations.filter { it != msg.hotelId }
            )
            // Left produces an error notification. Right clears the favorite flag and favoriteId
            // on the matching variant.
            when (msg.response) {
                is Either.Left -> updatedState to setOf(
                    ListResultByRegionEffect.SendNotification(errorMessage)
                )

                is Either.Right -> updatedState.copy(
                    searchByRegionOperation = when (val operation = state.searchByRegionOperation) {
                        is Operation.Failure, Operation.Preparing -> operation
                        is Operation.Success -> {
                            // Like the add path, only a Success is patched, and each variant with
                            // the matching hotelId is updated.
                            operation.copy(
                                value = operation.value.copy(
                                    variants = operation.value.variants.update(
                                        condition = { it.hotelId == msg.hotelId },
                                        transform = { hotel ->
                                            hotel.copy(
                                                isFavorites = false,
                                                static = hotel.static.copy(favoriteId = "")
                                            )
                                        }
                                    )
                                )
                            )
                        }
                    }
                ) to emptySet()
            }
        }
    }
}

/** Returns a copy of the list where every element matching [condition] is replaced by [transform]. */
fun <T> List<T>.update(condition: (T) -> Boolean, transform: (T) -> T): List<T> {
    // `map` keeps the list's size and order. For example, with two elements matching [condition],
    // both are transformed and the rest are returned unchanged.
    return map { if (condition(it)) transform(it) else it }
}
