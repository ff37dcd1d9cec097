/*
 * Turns each search screen message and the current state into a new state plus a set of effects,
 * and performs no I/O itself. Station search takes two steps: RequestStations stores the query and
 * asks for a Stations effect, and the ResponseStations that comes back fills the list that later
 * selections search by code. Selections and swaps emit analytics effects, and Close and TrainList
 * emit output events. Service info and cart responses only update state.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.train_search.TrainSearchAnalyticEvent
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take

internal val updater: Update<SearchState, SearchMsg, SearchEffect> =
    Update { msg, state ->
        when (msg) {
            is SearchMsg.CompletedGetServiceInfo -> state.copy(
                informant = msg.response.toOperation()
            ) to emptySet()

            is SearchMsg.RequestStations -> {
                // The query is stored before the lookup runs, so the state already shows the typed
                // text while the results are pending.
                state.copy(textSearchStations = msg.query) to setOf(
                    SearchEffect.Stations(msg.query),
                )
            }

            is SearchMsg.ResponseStations -> {
                // The status depends only on whether the Either is right or left; any error
                // payload is dropped.
                val status = msg.response.fold(
                    rightTransform = { Operation.Success(Unit) },
                    leftTransform = { Operation.Failure(Unit) },
                )

                // A failed response gives an empty list, so suggestions from an earlier query do
                // not stay on screen next to the failure status.
                val result = msg.response
                    .rightOrNull()
                    ?.map {
                        TrainStation(
                            name = it.name,
                            code = it.code,
                            hint = it.hint,
                            baseCode = it.baseCode,
                        )
                    } ?: emptyList()

                state.copy(
                    stations = SearchState.Stations(
                        statusOperation = status,
                        stations = result,
                    ),
                ) to emptySet()
            }

            // Closing leaves the state as it is; the host screen reacts to the output event.
            SearchMsg.Close ->
                state to setOf(
                    SearchEffect.SendOutputEvent(
                        event = SearchOutputEvent.Close,
                    ),
                )

            is SearchMsg.SelectInDate -> {
                state.copy(checkInDate = msg.date) to emptySet()
            }

            is SearchMsg.SelectEmployeesCount -> {
                state.copy(employeesCount = msg.count) to emptySet()
            }

            // Swapping two unset stations changes nothing, and setOfNotNull then emits no effect.
            SearchMsg.ExchangeSelectStations -> {
                // Both values are read before copy so the swap uses the old selections and does
                // not overwrite one side with the other.
                val oldStationFrom = state.checkStationFrom
                val oldStationTo = state.checkStationTo
                state.copy(
                    checkStationFrom = oldStationTo,
                    checkStationTo = oldStationFrom,
                ) to setOfNotNull(
                    oldStationTo?.let {
                        // One analytics event is emitted for each side that held a station before
                        // the swap, so the set has zero, one or two entries.
                        SearchEffect.SendAnalyticEvent(
                            TrainSearchAnalyticEvent.CityChosen(city = SearchEvent.Companion.CityAnalytic.Arrival(city = it.name))
                        )
                    },
                    oldStationFrom?.let {
                        SearchEffect.SendAnalyticEvent(
                            TrainSearchAnalyticEvent.CityChosen(
                                city = SearchEvent.Companion.CityAnalytic.Departure(
                                    city = it.name
                                )
                            )
                        )
                    }
                )
            }

            is SearchMsg.SelectStationTo -> {
                // Only stations from the latest loaded list can be chosen, and the first code
                // match wins. If a newer query has replaced the list and the code is gone, the
                // message is ignored and no analytics event is sent.
                val station = state.stations.stations.find { it.code == msg.code }
                if (station != null) {
                    state.copy(
                        checkStationTo = station,
                    ) to setOf(
                        SearchEffect.SendAnalyticEvent(
                            TrainSearchAnalyticEvent.CityChosen(
                                city = SearchEvent.Companion.CityAnalytic.Arrival(
                                    city = station.name
                                )
                            )
                        )
                    )
                } else {
                    state to emptySet()
                }
            }

            is SearchMsg.SelectStationFrom -> {
                // Same lookup rule as for the arrival station, but the departure slot is filled
                // and a Departure event is sent.
                val station = state.stations.stations.find { it.code == msg.code }
                if (station != null) {
                    state.copy(
                        checkStationFrom = station,
                    ) to setOf(
                        SearchEffect.SendAnalyticEvent(
                            TrainSearchAnalyticEvent.CityChosen(
                                city = SearchEvent.Companion.CityAnalytic.Departure(
                                    city = station.name
                                )
                            )
                        )
                    )
                } else {
                    state to emptySet()
                }
            }

            is SearchMsg.TrainList ->
                if (
                    state.checkStationFrom != null &&
                    state.checkStationTo != null
                ) {
                    // The train list opens only when both stations are set; otherwise the message
                    // does nothing, with no error effect.
                    state to setOf(
                        SearchEffect.SendOutputEvent(
                            SearchOutputEvent.TrainList(
                                date = state.checkInDate,
                                stationFrom = state.checkStationFrom,
                                stationTo = state.checkStationTo,
                                employeesCount = state.employeesCount,
                            ),
                        ),
                    )
                } else {
                    state to emptySet()
                }

            is SearchMsg.ProcessAnalyticEvent ->
                state to setOf(
                    SearchEffect.SendAnalyticEvent(
                        event = msg.event,
                    ),
                )

            is SearchMsg.ToCartResponse -> {
                // The flag is true when at least one cart response is right. For example, [left,
                // right] maps to [Failure, Success] and gives true. An empty list gives false.
                state.copy(
                    resultOperation = msg.response.map {
                        // Each response becomes a unit Operation, and contains then checks it by
                        // equality against Operation.Success(Unit).
                        it.fold(
                            rightTransform = { Operation.Success(Unit) },
                            leftTransform = { Operation.Failure(Unit) }
                        )
                    }.contains(Operation.Success(Unit))
                ) to emptySet()
            }
        }
    }
