/*
 * Reduces the favorites screen's state: the first reducer handles user messages and the second
 * handles the results of effects, and each returns a new FavoriteState paired with a set of
 * FavoriteEffects. A delete or re-add runs across both. ChangeItem records changingItemId and
 * emits DeleteItem or AddItem, and the matching ItemDeleted or ItemAdded message clears it and
 * updates deletedItems. Items in deletedItems stay in the loaded list, so they can be restored.
 * toSearchInitial turns a favorite into the output event that prefills a search.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.favorite.FavoriteItem
import com.solvatec.core.network.specs.favorite.FavoriteResponse
import com.solvatec.core.network.specs.favorite.TrainRequest
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.presentation.updateIfSuccess
import com.solvatec.feature.favorite.FavoriteAnalytics
import com.solvatec.feature.favorite.FavoriteFeatureApi.FavoriteFeature.FavoriteOutputEvent
import com.solvatec.feature.favorite.R

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

val favoriteExternalUpdate = Update<FavoriteState, FavoriteExternalMsg, FavoriteEffect> { msg, state ->
    when (msg) {
        is FavoriteExternalMsg.FilterSelect -> {
            // With a selection active, the chosen filter is flipped; turning off the last one
            // resets every filter to true and clears the selection. Example: from {A:true, B:true}
            // with no selection, choosing A gives {A:true, B:false} as a selection; choosing A
            // again gives no true value, so both return to true.
            if (state.isFilterSelected) {
                val newFilters = state.filters.map { (key, value) ->
                    if (key == msg.filter) key to !value else key to value
                }.toMap()
                if (newFilters.any { it.value }) {
                    state.copy(
                        filters = newFilters,
                        isFilterSelected = true
                    ).to(emptySet())
                } else {
                    state.copy(
                        filters = newFilters.mapValues { true },
                        isFilterSelected = false
                    ).to(emptySet())
                }
            } else {
                state.copy(
                    filters = state.filters.map { (key, value) -> key to if (key == msg.filter) true else false }.toMap(),
                    isFilterSelected = true
                ).to(emptySet())
            }
        }

        is FavoriteExternalMsg.ChangeItem -> {
            // Each tap toggles the item. An id in deletedItems is re-added from the full item in
            // the loaded list; any other id is deleted. If that item is not in the loaded list, no
            // effect is emitted, but changingItemId is still set.
            val isDeleted = state.deletedItems.contains(msg.id)
            val addItem = state.favoritesOperation.successOrNull()?.items
                ?.find { it.someOrNull()?.id == msg.id }?.someOrNull()
            state.copy(changingItemId = msg.id) to setOfNotNull(
                if (isDeleted) {
                    addItem?.let { FavoriteEffect.AddItem(it) }
                } else {
                    FavoriteEffect.DeleteItem(msg.id)
                }
            )
        }

        FavoriteExternalMsg.CLose -> state.to(setOf(FavoriteEffect.SendOutputEvent(FavoriteOutputEvent.Close)))

        is FavoriteExternalMsg.SearchClick -> {
            // Only Some entries of a successful load can match; any other case emits nothing.
            val favoriteItem = state.favoritesOperation.successOrNull()?.items?.map { it.someOrNull() }
                ?.find { it?.id == msg.id }
            if (favoriteItem != null) {
                val initialValue = favoriteItem.item.toSearchInitial()
                // toSearchInitial gives null for a TrainRequest, so neither navigation nor
                // analytics is sent then.
                if (initialValue != null) {
                    val event = FavoriteAnalytics.SelectDatesPressed(favoriteItem.type)
                    state.to(
                        setOf(
                            FavoriteEffect.SendOutputEvent(initialValue),
                            FavoriteEffect.SendAnalytic(event),
                        )
                    )
                } else {
                    state.to(emptySet())
                }
            } else {
                state.to(emptySet())
            }
        }

        FavoriteExternalMsg.Refresh -> {
            // The operation is reset to preparing before the reload, and GetFavoriteCompleted
            // later replaces it with the result.
            state.copy(favoritesOperation = Operation.preparing()) to setOf(FavoriteEffect.GetFavorite)
        }

        is FavoriteExternalMsg.OpenHotelInfo -> {
            val item =
                state.favoritesOperation.successOrNull()?.items?.map { it.someOrNull() }
                    ?.find { it?.id == msg.id }?.item
            // Only hotel favorites open hotel info; other types or unknown ids emit nothing.
            if (item != null && item is FavoriteItem.Hotel) {
                state.to(setOf(FavoriteEffect.SendOutputEvent(FavoriteOutputEvent.HotelInfo(item.classificatorId.toInt(), item.name))))
            } else {
                state.to(emptySet())
            }
        }

        is FavoriteExternalMsg.SendAnalytic -> {
            state to setOf(FavoriteEffect.SendAnalytic(msg.event))
        }
    }
}

val favoriteInternalUpdate = Update<FavoriteState, FavoriteInternalMsg, FavoriteEffect> { msg, state ->
    when (msg) {
        is FavoriteInternalMsg.GetFavoriteCompleted -> {
            println(msg.response)
            state.copy(
                favoritesOperation = msg.response.toOperation()
            ).to(emptySet())
        }

        is FavoriteInternalMsg.ItemAdded -> {
            when (msg.response) {
                is Either.Left -> {
                    // On failure the item keeps its previous status in deletedItems, and only the
                    // busy marker and an error message change.
                    state.copy(changingItemId = null) to setOf(
                        FavoriteEffect.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_favorite_not_added,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    )
                }

                is Either.Right -> {
                    // The server returns a new id for the re-added entry. Quotes around it are
                    // stripped, so "\"42\"" becomes "42".
                    val favoriteId = msg.response.right
                    val favoritesResponse = state.favoritesOperation.successOrNull()
                    // The added item gets the id returned by the server, without surrounding quotes
                    val newItems = favoritesResponse
                        ?.items
                        ?.map { optionalItem ->
                            val favoriteItem = optionalItem.someOrNull()
                            // msg.id is the id the item had before it was deleted, which is how
                            // the restored entry is found in the list.
                            if (favoriteItem != null && favoriteItem.id == msg.id) {
                                OptionalSerializable.Some(favoriteItem.copy(id = favoriteId.removeSurrounding("\"")))
                            } else {
                                optionalItem
                            }
                        }
                    // Without a successful load there is no list to update, so the state,
                    // including changingItemId, is left as it is.
                    if (newItems != null) {
                        val newResponse = FavoriteResponse(newItems)
                        // The id dropped from deletedItems is changingItemId as it stood when the
                        // response arrived, not msg.id.
                        state.copy(
                            favoritesOperation = state.favoritesOperation.updateIfSuccess(newResponse),
                            deletedItems = state.deletedItems.filter { it != state.changingItemId },
                            changingItemId = null,
                        ).to(emptySet())
                    } else {
                        state.to(emptySet())
                    }
                }
            }
        }

        is FavoriteInternalMsg.ItemDeleted -> {
            when (msg.response) {
                is Either.Left -> {
                    state.copy(changingItemId = null) to setOf(
                        FavoriteEffect.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_favorite_not_deleted,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    )
                }

                is Either.Right -> {
                    // A deleted item stays in the loaded list and is only recorded in
                    // deletedItems, which lets a later ChangeItem re-add it.
                    state.copy(
                        deletedItems = state.deletedItems + msg.id,
                        changingItemId = null
                    ).to(emptySet())
                }
            }
        }
    }
}

/**
 * Builds the search-prefill event for each favorite type, with origin and destination swapped.
 * Flights start from the last segment's arrival and end at the first segment's departure, and
 * trains depart from stationTo. A TrainRequest gives null.
 */
private fun FavoriteItem.toSearchInitial(): FavoriteOutputEvent? {
    return when (this) {
        is FavoriteItem.Air -> {
            // A round trip is reduced to its first route
            val routes = if (routes.size == 2
                && routes.first().segments.first().departureCity == routes.last().segments.last().arrivalCity
                && routes.first().segments.last().arrivalCity == routes.last().segments.first().departureCity
            ) listOf(routes.first()) else routes
            // Each route is reversed. Example: a route whose first segment leaves MOW and whose
            // last one lands in LED becomes departure LED, arrival MOW. A round trip MOW→LED,
            // LED→MOW is first cut to its outbound route, so the result is a single LED→MOW
            // search. Missing airport ids become empty codes.
            SearchInitialValues.Air(
                routes.map { route ->
                    SearchInitialValues.Air.Route(
                        departure = SearchInitialValues.OldAir.AirportInfo(
                            code = route.segments.last().arrivalAirport.id.orEmpty(),
                            name = route.segments.last().arrivalAirport.name,
                            city = route.segments.last().arrivalCity,
                        ),
                        arrival = SearchInitialValues.OldAir.AirportInfo(
                            code = route.segments.first().departureAirport.id.orEmpty(),
                            name = route.segments.first().departureAirport.name,
                            city = route.segments.first().departureCity,
                        ),
                    )
                }
            ).let { FavoriteOutputEvent.Air(it) }
        }

        is FavoriteItem.Hotel -> SearchInitialValues.Hotel(
            id = classificatorId,
            name = name,
        ).let { FavoriteOutputEvent.Hotel(it) }

        is FavoriteItem.Train -> SearchInitialValues.Train(
            departure = stationTo,
            arrival = stationFrom,
            trainNumber = trainNumber,
            departureCode = codeStationTo,
            arrivalCode = codeStationFrom,
        ).let { FavoriteOutputEvent.Train(it) }

        is FavoriteItem.Transfer -> SearchInitialValues.Transfer(
            startPlace = SearchInitialValues.Transfer.TransferAddress(
                address = places.startPlace.address,
                coordinates = SearchInitialValues.Transfer.TransferCoordinates(
                    latitude = places.startPlace.coordinates.latitude,
                    longitude = places.startPlace.coordinates.longitude,
                ),
            ),
            endPlace = SearchInitialValues.Transfer.TransferAddress(
                address = places.finishPlace.address,
                coordinates = SearchInitialValues.Transfer.TransferCoordinates(
                    latitude = places.finishPlace.coordinates.latitude,
                    longitude = places.finishPlace.coordinates.longitude,
                ),
            )
        ).let { FavoriteOutputEvent.Transfer(it) }

        is TrainRequest -> null
    }
}
