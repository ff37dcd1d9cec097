/*
 * Two reducers drive the hotel map screen store. The external one handles user and host messages,
 * and the internal one handles results fed back from effects. Each reducer takes a message and the
 * current state and returns a new state with a set of effects, without doing side work itself. The
 * selected hotel is a variant looked up by id in the latest successful search response, and a
 * hotel that stops being selected is added to the viewed ids. Refresh resets the operation to
 * Preparing and asks for a refetch, whose result arrives later as CompleteSearchFetch.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.hotel.common.HotelAnalyticEvents

import io.github.quarito.keemun.core.Update

internal val mapResultByRegionExternalUpdate =
    Update<MapResultByRegionState, MapResultByRegionExternalMsg, MapResultByRegionEffect> { msg, state ->
        when (msg) {
            MapResultByRegionExternalMsg.Close -> state to setOf(
                MapResultByRegionEffect.SendOutputEvent(MapResultByRegionOutputEvent.Close)
            )

            is MapResultByRegionExternalMsg.SelectedHotel -> {
                val selectedHotel = state.selectedHotel
                // The previously selected hotel is remembered as viewed
                val viewedHotelIds = if (selectedHotel != null) {
                    state.viewedHotelIds + selectedHotel.hotelId
                } else {
                    state.viewedHotelIds
                }
                // Tapping the hotel that is already selected yields null, which turns the
                // selection off. Any other id is looked up in the current successful response, and
                // an id missing from it also clears the selection. For example, with 7 selected, a
                // message for 7 gives a null variant, adds 7 to viewed ids and sends no analytics.
                val variant = if (selectedHotel == null || msg.id != selectedHotel.hotelId) {
                    state.searchByRegionOperation
                        .successOrNull()
                        ?.variants
                        ?.firstOrNull { variant -> variant.hotelId == msg.id }
                } else null
                state.copy(
                    selectedHotel = variant,
                    viewedHotelIds = viewedHotelIds,
                ) to setOfNotNull(
                    if (variant != null) {
                        // The cart-opened event is sent only when a hotel actually ends up
                        // selected.
                        MapResultByRegionEffect.SendAnalyticEvent(HotelAnalyticEvents.ResultMap.CartOpened)
                    } else null
                )
            }

            is MapResultByRegionExternalMsg.UnselectedHotel -> {
                // This uses the same viewed bookkeeping as SelectedHotel, so a deselected hotel
                // keeps its viewed pin style.
                val viewedHotelIds = state.selectedHotel?.let { selected ->
                    state.viewedHotelIds + selected.hotelId
                } ?: state.viewedHotelIds
                state.copy(
                    selectedHotel = null,
                    viewedHotelIds = viewedHotelIds
                ) to emptySet()
            }

            MapResultByRegionExternalMsg.Refresh -> {
                // Preparing makes the view show Loading until CompleteSearchFetch replaces it.
                state.copy(
                    searchByRegionOperation = Operation.Preparing
                ) to setOf(MapResultByRegionEffect.RefreshFetchSearchResult)
            }

            MapResultByRegionExternalMsg.OpenFilter -> {
                // Filters open only once a successful response exists; before that, the message
                // changes nothing.
                val displayFilters = state.searchByRegionOperation.successOrNull()?.displayFilters
                state to setOfNotNull(
                    if (displayFilters != null) {
                        MapResultByRegionEffect.SendOutputEvent(MapResultByRegionOutputEvent.OpenFilter(displayFilters))
                    } else null
                )
            }

            MapResultByRegionExternalMsg.OpenSelectedHotel -> {
                state to setOfNotNull(
                    state.selectedHotel?.let { MapResultByRegionOutputEvent.OpenHotel(it) }
                        ?.let { MapResultByRegionEffect.SendOutputEvent(it) }
                )
            }

            is MapResultByRegionExternalMsg.ProcessAnalyticEvent -> state to setOf(
                MapResultByRegionEffect.SendAnalyticEvent(msg.event)
            )
        }
    }

internal val mapResultByRegionInternalUpdate =
    Update<MapResultByRegionState, MapResultByRegionInternalMsg, MapResultByRegionEffect> { msg, state ->
        when (msg) {
            is MapResultByRegionInternalMsg.CompleteSearchFetch -> {
                val operation = msg.operation
                // The selection is resolved again against the new result so the card shows fresh
                // data. If the operation failed or the hotel is no longer in the variants, the
                // selection is dropped, while viewed ids stay as they are.
                val updateSelectedHotel = state.selectedHotel
                    ?.let { selected -> selected.hotelId to msg.operation.successOrNull() }
                    ?.let { (hotelId, response) ->
                        response?.variants?.firstOrNull { variant ->
                            variant.hotelId == hotelId
                        }
                    }
                state.copy(
                    searchByRegionOperation = operation,
                    selectedHotel = updateSelectedHotel
                ) to emptySet()
            }

            is MapResultByRegionInternalMsg.ChangeSearchFilter -> {
                // Only the filter is stored here, and no refetch effect is emitted.
                state.copy(filter = msg.newFilters) to emptySet()
            }
        }
    }
