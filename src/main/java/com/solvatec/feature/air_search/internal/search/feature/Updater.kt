/*
 * Two update functions drive a search screen: each takes a message and the current SearchState and
 * returns a new state paired with the set of effects to run. internalUpdater handles user choices
 * and responses. It records the query, lookup results, airports, dates, traveller count and
 * tariff, and emits analytics effects when airports are chosen. externalUpdater turns outward
 * requests into effects, including building a SearchBody once both airports are set. Airports are
 * chosen by id from the list stored by the last ResponseAirports, so a lookup response must arrive
 * before a selection can take effect.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.SearchBody

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take

import java.util.Locale

import stg.datetime.datetime.toLocalDateTime
import stg.datetime.datetime.format

/**
 * Stores the typed query in state and asks for the lookup through the Airports effect; results
 * come back later as ResponseAirports.
 */
internal val internalUpdater = Update<SearchState, SearchInternalMsg, SearchEffect> { message, state ->
   when (message) {
        is SearchInternalMsg.RequestAirports ->
            state.copy(textSearchAirport = message.query) to
                setOf(
                    SearchEffect.Airports(
                        query = message.query,
                    ),
                )

        is SearchInternalMsg.ResponseAirports -> {
            // Only success or failure is kept as the status, and the response payload is dropped,
            // so statusOperation never carries data.
            val operation = message.response.fold(
                rightTransform = { Operation.Success(Unit) },
                leftTransform = { Operation.Failure(Unit) }
            )
            // Each returned location becomes one Airport, followed by one per child location in
            // order; a location with two children yields three entries. On failure the left side
            // is mapped to null, so orEmpty leaves an empty list.
            val airports = message.response
                .mapLeft { null }.take()
                ?.flatMap {
                        listOf(
                            Airport(
                                id = it.locationId,
                                city = it.city,
                                code = it.code,
                                name = it.name
                            )
                        ) +
                        it.childLocation.map { child ->
                            Airport(
                                id = child.locationId,
                                city = child.city,
                                code = child.code,
                                name = child.name
                            )
                        }
                }.orEmpty()
            // Status and list are replaced together, so results from any earlier query are
            // overwritten even when this response failed.
            state.copy(
                airports = state.airports.copy(
                    statusOperation = operation,
                    airports = airports,
                ),
            ) to emptySet()
        }

        is SearchInternalMsg.SelectAirportFrom -> {
            // The id is matched only against the airports currently loaded; if a newer response
            // has replaced the list and the id is gone, the message changes nothing and sends no
            // analytics.
            val airport = state.airports.airports.firstOrNull { it.id == message.id }
            if (airport != null) {
                state.copy(checkAirportFrom = airport) to
                    setOf(SearchEffect.SendAnalyticEvent(AirAnalyticEvent.Search.CityChosen(SearchEvent.Companion.CityAnalytic.Departure(airport.city))))
            } else {
                state to emptySet()
            }
        }

        is SearchInternalMsg.SelectAirportTo -> {
            // Same lookup rule as the departure selection, but it sets the arrival airport and
            // reports an Arrival event.
            val airport = state.airports.airports.firstOrNull { it.id == message.id }
            if (airport != null) {
                state.copy(checkAirportTo = airport) to
                    setOf(SearchEffect.SendAnalyticEvent(AirAnalyticEvent.Search.CityChosen(SearchEvent.Companion.CityAnalytic.Arrival(airport.city))))
            } else {
                state to emptySet()
            }
        }

        // Swaps departure and arrival; the old values are read first so each lands on the other
        // side.
        SearchInternalMsg.ExchangeSelectAirports -> {
            val cityTo = state.checkAirportTo
            val cityFrom = state.checkAirportFrom
            state.copy(
                checkAirportFrom = cityTo,
                checkAirportTo = cityFrom,
            ) to setOf(
                cityTo?.let {
                    // A side that was empty yields null, and filterNotNullTo drops it. Swapping
                    // with both sides set sends two events, with one side set one event, and with
                    // neither none.
                    SearchEffect.SendAnalyticEvent(
                        analyticEvent = AirAnalyticEvent.Search.CityChosen(SearchEvent.Companion.CityAnalytic.Arrival(cityTo.city)),
                    )
                },
                cityFrom?.let {
                    SearchEffect.SendAnalyticEvent(
                        analyticEvent = AirAnalyticEvent.Search.CityChosen(SearchEvent.Companion.CityAnalytic.Departure(cityFrom.city)),
                    )
                },
            ).filterNotNullTo(mutableSetOf())
        }

        is SearchInternalMsg.SelectEmployeesCount ->
            state.copy(employeesCount = message.count) to emptySet()

        is SearchInternalMsg.SelectInDate -> {
            // The departure date is always set, while the return date below may be null; a null
            // return date makes AirResult build a one-way body.
            state.copy(checkInDate = message.date.toLocalDateTime()) to
                emptySet()
        }

        is SearchInternalMsg.SelectOutDate ->
            state.copy(checkOutDate = message.date?.toLocalDateTime()) to
                emptySet()

        is SearchInternalMsg.SelectTariffType ->
            state.copy(tariffType = message.tariff) to
                emptySet()

        // Clears only the return date, leaving the departure date as it was.
        SearchInternalMsg.CleanCalendarBack -> state.copy(
            checkOutDate = null,
        ) to emptySet()

        is SearchInternalMsg.ToCartResponse -> {
            // The response holds several results; resultOperation is true if at least one
            // succeeded and false otherwise, including when the response is empty.
            val operation = message.response.map {
                it.fold(
                    rightTransform = { Operation.Success(Unit) },
                    leftTransform = { Operation.Failure(Unit) }
                )
            }.contains(Operation.Success(Unit))
            state.copy(resultOperation = operation) to
                    emptySet()
        }

        is SearchInternalMsg.CompletedGetServiceInfo -> {
            state.copy(informant = message.response.toOperation()) to
                    emptySet()
        }
    }
}

/**
 * Handles requests aimed outside this feature; most return the state unchanged and emit a single
 * effect.
 */
internal val externalUpdater = Update<SearchState, SearchExternalMsg, SearchEffect> { message, state ->
   when (message) {
        is SearchExternalMsg.ProcessAnalyticEvent ->
            state to setOf(SearchEffect.SendAnalyticEvent(message.event))

        SearchExternalMsg.Close ->
            state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.Close))

        // Does nothing unless both airports are chosen; dates always have a departure value and
        // need no check.
        SearchExternalMsg.AirResult -> {
            val from = state.checkAirportFrom
            val to = state.checkAirportTo
            if (from != null && to != null) {
                // The enum name is lowercased and its first letter title-cased, so a name BUSINESS
                // becomes Business.
                val tariff = state.tariffType.name.lowercase().replaceFirstChar {
                    if (it.isLowerCase()) {
                        it.titlecase(Locale.getDefault())
                    } else {
                        it.toString()
                    }
                }
                // The first route puts the arrival airport's code and name in the first pair of
                // slots and the departure airport's in the second, dated checkInDate. A return
                // route with the pairs swapped and dated checkOutDate is added only when a return
                // date is set. Dates use the yyyy-MM-dd form.
                val body = SearchBody(
                    tariff,
                    false,
                    false,
                    listOf(
                        SearchBody.Route(
                            to.code,
                            to.name,
                            "",
                            from.code,
                            from.name,
                            "",
                            state.checkInDate.format("yyyy-MM-dd"),
                        ),
                    ) + listOfNotNull(state.checkOutDate).map {
                        // Return route
                        SearchBody.Route(
                            from.code,
                            from.name,
                            "",
                            to.code,
                            to.name,
                            "",
                            it.format("yyyy-MM-dd"),
                        )
                    },
                    state.employeesCount,
                )
                // resultOperation is reset to null, which the view shows as NOTHING until the next
                // ToCartResponse sets it.
                state.copy(resultOperation = null) to
                    setOf(
                        SearchEffect.SendOutputEvent(
                            SearchOutputEvent.AirResult(
                                checkAirportFrom = state.checkAirportFrom,
                                checkAirportTo = state.checkAirportTo,
                                checkInDate = state.checkInDate,
                                checkOutDate =  state.checkOutDate,
                                employeesCount = state.employeesCount,
                                tariffType = state.tariffType,
                                body = body
                            ),
                        ),
                    )
            } else {
                state to emptySet()
            }
        }

        SearchExternalMsg.UpdateBadge -> state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.UpdateBadge))
    }
}
