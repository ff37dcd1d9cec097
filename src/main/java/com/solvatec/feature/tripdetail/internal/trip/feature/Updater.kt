/*
 * Two reducers each take a message and the current TripState and return a new state plus a set of
 * TripEffect values for something else to run. internalUpdate handles a loaded trip detail,
 * results of service operations, demo mode and employee lookups. externalUpdater handles opening a
 * service, closing and analytics requests. Later messages look services up by id in the tripDetail
 * stored by CompletedTripDetail, so while it is null they produce no effect or fall back to empty
 * values.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.tripdetail.common.Service.TripService.AeroExpress
import com.solvatec.feature.tripdetail.common.Service.TripService.AirService
import com.solvatec.feature.tripdetail.common.Service.TripService.CustomService
import com.solvatec.feature.tripdetail.common.Service.TripService.HotelService
import com.solvatec.feature.tripdetail.common.Service.TripService.TaxiVoucher
import com.solvatec.feature.tripdetail.common.Service.TripService.TrainService
import com.solvatec.feature.tripdetail.common.Service.TripService.TransferService
import com.solvatec.feature.tripdetail.common.analytics.TripDetailAnalyticEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ActionEvent

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take

/**
 * On CompletedTripDetail, a Left response leaves tripDetail null and marks the operation Failure.
 * A Right stores the detail, marks Success and emits one Loaded analytic. mapLeft turns any error
 * into null, so take() yields either the detail or null.
 */
internal val internalUpdate = Update<TripState, TripInternalMsg, TripEffect> { msg, state ->
    when (msg) {
        is TripInternalMsg.CompletedTripDetail -> state.copy(
            tripDetail = msg.response.mapLeft { null }.take(),
            tripDetailOperation = msg.response.fold(
                leftTransform = { Operation.Failure(Unit) },
                rightTransform = { Operation.Success(Unit) },
            ),
        ) to setOfNotNull(
            msg.response.mapLeft { null }.take()?.let { tripDetail ->
                TripEffect.SendAnalyticEvent(
                    event = TripDetailAnalyticEvent.Loaded(
                        id = state.tripId,
                        name = tripDetail.title,
                        status = tripDetail.status,
                        date = tripDetail.checkInDate,
                    ),
                )
            }
        )
        is TripInternalMsg.ResultOperation -> {
            // An unknown id, or a detail that has not loaded yet, returns the state unchanged with
            // no effects.
            val service = state.tripDetail?.services?.firstOrNull { it.id == msg.id }
                ?: return@Update state to emptySet()
            // Most service kinds only record msg.value in resultOperation; air and train services
            // can instead trigger a reload of the whole trip.
            when (service.tripService) {
                is AeroExpress,
                is CustomService,
                is HotelService,
                is TransferService,
                is TaxiVoucher,
                -> state.copy(resultOperation = msg.value) to emptySet()
                is AirService -> {
                    // For flights, change and annulation events are stored like the other
                    // services; any other event reloads the trip only on success.
                    when (msg.event) {
                        ActionEvent.COMMON_CHANGE,
                        ActionEvent.AIR_ANNULATION_SUCCESS,
                        ActionEvent.AIR_ANNULATION_FAILURE,
                        -> state.copy(resultOperation = msg.value) to emptySet()
                        else -> {
                            // Only a value equal to true reloads; any other value keeps the state
                            // and the earlier resultOperation as they are.
                            if (msg.value == true) {
                                // Setting Preparing before returning FetchTripDetail marks the
                                // detail as loading until the next CompletedTripDetail replaces it
                                // with Success or Failure.
                                state.copy(
                                    tripDetailOperation = Operation.Preparing,
                                ) to setOf(TripEffect.FetchTripDetail(state.tripId))
                            } else {
                                state to emptySet()
                            }
                        }
                    }
                }
                is TrainService -> {
                    // Train results are never stored in resultOperation. A true value reloads the
                    // whole trip instead.
                    if (msg.value == true) {
                        // This is the same reload path as the air branch, fetching by
                        // state.tripId.
                        state.copy(
                            tripDetailOperation = Operation.Preparing,
                        ) to setOf(TripEffect.FetchTripDetail(state.tripId))
                    } else {
                        state to emptySet()
                    }
                }
            }
        }
        is TripInternalMsg.ChangeDemoMode -> state.copy(isDemoMode = msg.value) to emptySet()
        is TripInternalMsg.RequireEmployeeInfo -> state to setOf(
            TripEffect.SendOutputEvent(
                event = TripOutputEvent.SendEmployeeInfo(
                    employee = msg.employees.map { (serviceId, surname) ->
                        val service = state.tripDetail?.services?.firstOrNull { it.id == serviceId }
                        // Each (serviceId, surname) pair becomes (surname, employee). An unknown
                        // id or a non-air service gives an empty employee string, so the output
                        // keeps the input's length and order. Example: [(7, S)] where service 7 is
                        // an AirService yields [(S, that service's employee)].
                        val tripService = service?.tripService
                        val employee =  when(tripService)  {
                            is AirService -> tripService.employee
                            else -> ""
                        }
                        // The surname comes first in the output pair, although the input pair
                        // lists the service id first.
                        surname to employee
                    },
                )
            )
        )
    }
}

internal val externalUpdater = Update<TripState, TripExternalMsg, TripEffect> { msg, state ->
    when (msg) {
        is TripExternalMsg.OpenService -> {
            // The opened detail receives the demo flag, the trip status and the matched service. A
            // null tripDetail or an unknown id makes setOfNotNull return an empty set.
            val shouldUpdateTripDetail = state.isDemoMode
            // resultOperation is cleared on every open, even when no service matches and no event is
            // sent.
            state.copy(resultOperation = null) to setOfNotNull(
                state.tripDetail?.services?.firstOrNull { it.id == msg.serviceId }?.let { service ->
                    TripEffect.SendOutputEvent(
                        event = TripOutputEvent.OpenServiceDetail(
                            tripId = state.tripId,
                            isDemoMode = shouldUpdateTripDetail,
                            tripStatus = state.tripDetail.status,
                            service = service,
                        ),
                    )
                }
            )
        }
        // Close emits both the outward Close event and a Closed analytic whose name, status and
        // date are null if the detail never loaded.
        TripExternalMsg.Close -> state to setOf(
            TripEffect.SendOutputEvent(TripOutputEvent.Close),
            TripEffect.SendAnalyticEvent(
                event = TripDetailAnalyticEvent.Closed(
                    id = state.tripId,
                    name = state.tripDetail?.title,
                    status = state.tripDetail?.status,
                    date = state.tripDetail?.checkInDate,
                )
            )
        )
        is TripExternalMsg.ProcessAnalyticEvent -> state to setOf(
            TripEffect.SendAnalyticEvent(
                event = when (msg.event) {
                    // Opened carries only the trip id, while Closed also reads title, status and
                    // check-in date, each null until tripDetail is loaded.
                    TripAnalyticEvent.Opened -> TripDetailAnalyticEvent.Opened(
                        id = state.tripId,
                    )
                    TripAnalyticEvent.Closed -> TripDetailAnalyticEvent.Closed(
                        id = state.tripId,
                        name = state.tripDetail?.title,
                        status = state.tripDetail?.status,
                        date = state.tripDetail?.checkInDate,
                    )
                },
            ),
        )
    }
}
