/*
 * Turns hotel-info messages into a state plus a set of effects. externalUpdater never alters the
 * state: each message only yields navigation, loading or analytics effects, and several of these
 * need hotelStaticInfoResponse to be loaded. internalUpdater handles CompletedGetHotelInfo by
 * writing the loaded response or a failure into state, and the view-state transform reads that
 * state to choose what to show.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.success
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import io.github.quarito.keemun.core.Update

internal val externalUpdater: Update<HotelInfoState, HotelInfoExternalMsg, HotelInfoEffect> = Update { msg, state ->
    when (msg) {
        is HotelInfoExternalMsg.Close -> {
            // Close is forwarded to the parent as an output event whether or not data has loaded.
            state to setOf(
                HotelInfoEffect.SendOutputEvent(HotelInfoOutputEvent.Close)
            )
        }
        HotelInfoExternalMsg.OpenMap -> {
            // Coordinates come from the loaded response; while it is null the set is empty and the
            // tap does nothing.
            state to setOfNotNull(
                state
                    .hotelStaticInfoResponse
                    ?.let { data ->
                        HotelInfoEffect.SendOutputEvent(
                            HotelInfoOutputEvent.OpenMap(
                                longitude = data.longitude,
                                latitude = data.latitude,
                            ),
                        )
                    }
            )
        }
        // operation is not reset here, so the screen keeps its current content until the
        // completion message arrives.
        HotelInfoExternalMsg.Refresh -> {
            state to setOf(
                HotelInfoEffect.GetHotelInfo(state.hotelId)
            )
        }
        HotelInfoExternalMsg.OpenMoreHotelInfo -> {
            state to setOf(HotelInfoEffect.OpenMoreHotelInfo)
        }
        HotelInfoExternalMsg.OpenAllReviews -> {
            state to setOf(HotelInfoEffect.OpenAllReviews)
        }
        // Uses the same null guard as OpenMap, but emits the event for the full map screen.
        HotelInfoExternalMsg.OpenMapScreen -> {
            state to setOfNotNull(
                state
                    .hotelStaticInfoResponse
                    ?.let { data ->
                        HotelInfoEffect.SendOutputEvent(
                            HotelInfoOutputEvent.OpenMapScreen(
                                longitude = data.longitude,
                                latitude = data.latitude,
                            )
                        )
                    }
            )
        }
        HotelInfoExternalMsg.OpenDescription -> {
            state to setOf(HotelInfoEffect.OpenDescription)
        }
        HotelInfoExternalMsg.OpenRooms -> {
            // The analytic event is always emitted, but navigation happens only once the response
            // exists, so tapping rooms before loading yields a one-element set.
            state to setOfNotNull(
                HotelInfoEffect.SendAnalyticEvent(HotelAnalyticEvents.Info.RoomPressed(state.openedReason)),
                state.hotelStaticInfoResponse?.let { HotelInfoEffect.SendOutputEvent(HotelInfoOutputEvent.OpenRooms) }
            )
        }
        is HotelInfoExternalMsg.ProcessAnalyticEvent -> {
            // Each trigger maps to its analytics event, tagged with the openedReason stored in
            // state.
            val event = when (msg.event) {
                HotelInfoAnalyticTrigger.Opened -> HotelAnalyticEvents.Info.Opened(state.openedReason)
                HotelInfoAnalyticTrigger.FeedbackOpened -> HotelAnalyticEvents.Info.FeedbackOpened(state.openedReason)
                HotelInfoAnalyticTrigger.DescriptionOpened -> HotelAnalyticEvents.Info.DescriptionOpened(state.openedReason)
                HotelInfoAnalyticTrigger.ServicesOpened -> HotelAnalyticEvents.Info.ServicesOpened(state.openedReason)
            }
            state to setOf(HotelInfoEffect.SendAnalyticEvent(event))
        }
    }
}

internal val internalUpdater: Update<HotelInfoState, HotelInfoInternalMsg, HotelInfoEffect> = Update { msg, state ->
    when (msg) {
        is HotelInfoInternalMsg.CompletedGetHotelInfo -> {
            // On error the previous hotelStaticInfoResponse is kept and only operation becomes
            // Failure(ERROR); on success the response is stored and operation becomes
            // Success(Unit). Neither branch emits effects.
            val (newState, effects) = msg.response.fold<Pair<HotelInfoState, Set<HotelInfoEffect>>>(
                leftTransform = { error ->
                    state.copy(operation = Operation.failure(NetworkFailure.ERROR)) to emptySet()
                },
                rightTransform = { data ->
                    state.copy(hotelStaticInfoResponse = data, operation = Operation.success(Unit)) to emptySet()
                },
            )
            newState to effects
        }
    }
}
