/*
 * Reduces search-screen messages into a new SearchState plus a set of effects, using two Update
 * functions: externalUpdater for user and screen messages, and internalUpdater for results
 * delivered back to the feature. Effects are either analytics events or output events that ask the
 * host to open the place picker, open results or close. A branch that only produces effects
 * returns the state unchanged, and a branch that only changes state returns an empty effect set.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.hotel.common.HotelAnalyticEvents as Event
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.search.feature.SearchEffect.SendAnalyticEvent
import com.solvatec.feature.hotel.search.feature.SearchEffect.SendOutputEvent
import io.github.quarito.keemun.core.Update

val externalUpdater = Update<SearchState, SearchExternalMsg, SearchEffect> { msg, state ->
    when (msg) {
        SearchExternalMsg.Close -> {
            state to setOf(SendOutputEvent(SearchOutputEvent.Close))
        }

        is SearchExternalMsg.ChangedDateOfResidence -> {
            state.copy(
                dateInOfResidence = msg.dateIn,
                dateOutOfResidence = msg.dateOut
            ) to setOf(SendAnalyticEvent(Event.Search.DateChosen(msg.dateIn to msg.dateOut)))
        }

        // No upper or lower bound is checked here for guests or rooms; the counters' limits exist
        // only as the enable flags computed in the view state.
        SearchExternalMsg.IncrementNumberOfGuests -> {
            state.copy(
                numberOfGuests = state.numberOfGuests.plus(1)
            ) to emptySet()
        }

        // Keeps rooms from exceeding guests: 2 guests and 2 rooms become 1 guest and 1 room, while
        // 3 guests and 2 rooms become 2 guests and still 2 rooms.
        SearchExternalMsg.DecrementNumberOfGuests -> {
            state.copy(
                numberOfGuests = state.numberOfGuests.minus(1),
                numberOfRooms = if (state.numberOfGuests == state.numberOfRooms) {
                    state.numberOfRooms.minus(1)
                } else {
                    state.numberOfRooms
                }
            ) to emptySet()
        }

        is SearchExternalMsg.ChangedEarlyCheckIn -> {
            state.copy(
                earlyCheckIn = msg.value
            ) to setOf(SendAnalyticEvent(Event.Search.EarlyCheckInChosen))
        }

        is SearchExternalMsg.ChangedLateCheckOut -> {
            state.copy(
                lateCheckOut = msg.value
            ) to setOf(SendAnalyticEvent(Event.Search.LateCheckOutChosen))
        }

        SearchExternalMsg.OpenPlace -> {
            state to setOf(SendOutputEvent(SearchOutputEvent.OpenPlace))
        }

        // Checks run in order, so a missing place reopens the place picker first and dates are
        // validated only once a place exists.
        SearchExternalMsg.Search -> when {
            state.selectedPlace == null -> {
                state to setOf(SendOutputEvent(SearchOutputEvent.OpenPlace))
            }

            state.dateInOfResidence == null || state.dateOutOfResidence == null -> {
                // Sets the flag that the view state passes through as
                // isForceOpenDatesOfResidenceSelection; it stays set until
                // DateOfResidenceSelectionIsForciblyShown clears it.
                state.copy(
                    isForceOpenDatesOfResidenceSelection = true
                ) to emptySet()
            }

            else -> {
                // Reached only when the place and both dates are non-null, so every field of the
                // request is filled from the current state.
                val info = with(state) {
                    SearchByRegionInfo(
                        checkInDate = state.dateInOfResidence,
                        checkInTime = earlyCheckIn,
                        checkOutDate = state.dateOutOfResidence,
                        checkOutTime = lateCheckOut,
                        guestsCount = numberOfGuests,
                        place = state.selectedPlace,
                        roomsCount = numberOfRooms,
                    )
                }

                // The state is left as is, and the analytics and navigation effects are emitted
                // together as one set.
                state to setOf(
                    SendAnalyticEvent(Event.Search.FindButtonPressed),
                    SendOutputEvent(SearchOutputEvent.OpenSearch(info))
                )
            }
        }

        // Resets the flag so the forced opening is requested once per failed search rather than on
        // every later state.
        SearchExternalMsg.DateOfResidenceSelectionIsForciblyShown -> {
            state.copy(
                isForceOpenDatesOfResidenceSelection = false
            ) to emptySet()
        }

        SearchExternalMsg.IncrementNumberOfRooms -> {
            state.copy(
                numberOfRooms = state.numberOfRooms.plus(1)
            ) to emptySet()
        }

        SearchExternalMsg.DecrementNumberOfRooms -> {
            state.copy(
                numberOfRooms = state.numberOfRooms.minus(1)
            ) to emptySet()
        }

        is SearchExternalMsg.ProcessAnalyticEvent.Feature -> {
            // Exhaustive mapping of the feature trigger; closing the guests modal reports the
            // guest and room counts held at that moment.
            val event = when (msg.event) {
                SearchAnalyticTrigger.ClosedModalNumberOfGuests -> {
                    Event.Search.GuestChosen(state.numberOfGuests, state.numberOfRooms)
                }
            }

            state to setOf(SendAnalyticEvent(event))
        }

        is SearchExternalMsg.ProcessAnalyticEvent.Common -> {
            // Common events pass straight through to the analytics effect unchanged.
            state to setOf(SendAnalyticEvent(msg.event))
        }
    }
}

val internalUpdater = Update<SearchState, InternalMsg, SearchEffect> { msg, state ->
    when (msg) {
        is InternalMsg.PlaceChosen -> {
            // Dates already chosen take precedence over the place's check-in and check-out dates,
            // and a null count on the place keeps the state's own count.
            val guestCount = msg.value.guestCount
            val roomCount = msg.value.roomCount

            // The place's own counts and dates are only applied where the state still holds its initial values
            state.copy(
                numberOfGuests = if (state.numberOfGuests == state.minNumberOfGuests && guestCount != null) {
                    guestCount
                } else {
                    state.numberOfGuests
                },
                dateInOfResidence = state.dateInOfResidence ?: msg.value.checkIn?.date,
                dateOutOfResidence = state.dateOutOfResidence ?: msg.value.checkOut?.date,
                numberOfRooms = if (state.numberOfRooms == state.minNumberOfGuests && roomCount != null) {
                    roomCount
                } else {
                    state.numberOfRooms
                },
                selectedPlace = msg.value,
            ) to setOf(
                SendAnalyticEvent(Event.Search.CityChosen(msg.value.name))
            )
        }

        is InternalMsg.CompletedGetServiceInfo -> {
            // The service response is wrapped as an operation; the view state shows its informant
            // text only when that operation succeeded.
            state.copy(
                informant = msg.response.toOperation()
            ) to emptySet()
        }
    }
}
