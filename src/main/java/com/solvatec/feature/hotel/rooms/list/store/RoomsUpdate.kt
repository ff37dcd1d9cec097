/*
 * Two reducers drive the rooms list store. The external one turns user messages into output
 * events, analytics events and rate fetches. The internal one folds fetch and account results into
 * state and never emits effects. Reload marks the operation Preparing and requests FetchRates.
 * CompletedFetchRooms later rebuilds rooms, whose ids are list positions that OpenMoreInfo and
 * OpenRate search for.
 */
package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.common.travelPolicyForTripBuyRights
import io.github.quarito.keemun.core.Update
import stg.std.types.LongIdentifiable

val roomsExternalUpdate: Update<RoomsState, RoomsExternalMsg, RoomsEffect> =
    Update { msg, state ->
        when (msg) {
            is RoomsExternalMsg.OpenMoreInfo -> {
                // setOfNotNull collapses to an empty set when no room carries msg.id, so a stale
                // id is ignored and no event is sent.
                state to setOfNotNull(
                    state.rooms
                        .find { roomState -> roomState.id == msg.id }
                        ?.value
                        ?.let { room -> RoomsEffect.SendOutputEvent(RoomsOutputEvent.OpenMoreInfo(room)) }
                )
            }
            is RoomsExternalMsg.OpenRate -> {
                // OpenRate needs both the whole successful response and the chosen room, so
                // nothing is emitted while loading, after a failure, or for an unknown id.
                val rates = state.roomsOperation.successOrNull()
                when {
                    rates == null -> state to emptySet()
                    else -> {
                        val room = state.rooms.find { identifiableRoom -> identifiableRoom.id == msg.id }?.value
                        when {
                            room == null -> state to emptySet()
                            else -> state to setOf(
                                RoomsEffect.SendAnalyticEvent(HotelAnalyticEvents.Rooms.RatePressed),
                                RoomsEffect.SendOutputEvent(RoomsOutputEvent.OpenRate(room, rates))
                            )
                        }
                    }
                }
            }
            is RoomsExternalMsg.Reload ->
                state.copy(roomsOperation = Operation.Preparing) to setOf(RoomsEffect.FetchRates(
                    state.hotelId,
                    state.searchInfo,
                ))
            is RoomsExternalMsg.Close -> state to setOf(RoomsEffect.SendOutputEvent(RoomsOutputEvent.Close))
            is RoomsExternalMsg.ProcessAnalyticEvent -> {
                state to setOf(
                    RoomsEffect.SendAnalyticEvent(
                        when (msg.event) {
                            // The empty-screen event carries the state's openedReason, while the
                            // info event has no payload.
                            RoomsAnalyticTrigger.EmptyOpened -> HotelAnalyticEvents.Rooms.EmptyOpened(state.openedReason)
                            RoomsAnalyticTrigger.ImportantInfoClick -> HotelAnalyticEvents.Rooms.InfoPressed
                        }
                    )
                )
            }
        }
    }

val roomsInternalUpdate: Update<RoomsState, RoomsInternalMsg, RoomsEffect> =
    Update { msg, state ->
        val newState = when (msg) {
            is RoomsInternalMsg.CompletedFetchRooms -> {
                // Ids come from positions in roomGroups, so three groups become ids 0, 1 and 2. A
                // non-success response leaves rooms empty, while roomsOperation still keeps that
                // result.
                val roomsOperation = msg.response.toOperation()
                state.copy(
                    rooms = roomsOperation
                        .successOrNull()
                        ?.roomGroups
                        ?.mapIndexed { index, room -> LongIdentifiable(index.toLong(), room) }
                        .orEmpty(),
                    roomsOperation = roomsOperation
                )
            }
            is RoomsInternalMsg.ChangedAccount ->
                state.copy(
                    travelPolicyId = msg.response.travelPolicyForTripBuyRights?.id
                )
        }
        // Both internal branches only replace state, so no effect follows either message.
        newState to emptySet()
    }
