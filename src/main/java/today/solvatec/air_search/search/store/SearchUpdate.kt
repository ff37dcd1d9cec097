/*
 * Two reducers drive the flight search screen: one handles messages from the UI and one handles
 * results that arrive from outside. Each takes a message and the current immutable state and
 * returns a copied state paired with a set of effects, which are output events (place picking,
 * opening results, closing), analytic events, or nothing. Routes are a list of identifiable legs,
 * and most branches change only the leg whose id matches the message. Find walks every leg in
 * order and stops at the first leg that lacks a field.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.presentation.toOperation

import io.github.quarito.keemun.core.Update

import stg.std.types.wrapIdentifiable

import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.request.AirSearchRequest

val searchExternalUpdate = Update<SearchState, SearchExternalMsg, SearchEffect> { msg, state ->
    when (msg) {
        SearchExternalMsg.Close -> state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.Close))
        SearchExternalMsg.OnComplexRoute -> {
            // Leaving complex mode keeps only the first leg. Entering it clears the return date on
            // every leg and appends a leg that starts at the first leg's arrival and is dated with
            // that leg's return date, read from the unmodified state. For example, A→B out D1 back
            // D2 becomes A→B on D1 plus B→(empty) on D2.
            val isComplexRoute = !state.isComplexRoute
            val routes = when {
                state.isComplexRoute -> listOf(state.routes.first())
                else -> {
                    state.routes.map { route -> route.copy(value = route.value.copy(dateOut = null)) } +
                        wrapIdentifiable(value = SearchState.Route(
                            departure = state.routes.first().value.arrival,
                            dateIn = state.routes.first().value.dateOut
                        ))
                }
            }
            state.copy(isComplexRoute = isComplexRoute, routes = routes) to emptySet()
        }
        SearchExternalMsg.Find -> {
            val routes = when {
                // A complex route or a leg with no return date is searched as is. Otherwise a
                // reversed return leg is appended, so A→B out D1 back D2 is sent as A→B on D1 and
                // B→A on D2.
                state.isComplexRoute || state.routes.first().value.dateOut == null -> {
                    state.routes
                }
                else -> {
                    state.routes + wrapIdentifiable(value = state.routes.first().value.reverseForSearch())
                }
            }
            var effect: SearchEffect? = null
            val result = mutableListOf<AirSearchRequest.RouteDto>()

            // A leg without departure or arrival records a place-selection event for that leg id
            // and stops the loop. A leg without a date returns at once with only
            // forceOpenDateSelectionId set. In both cases the requests already collected are
            // dropped.
            for ((id, route) in routes) {
                when {
                    route.departure == null -> {
                        effect = SearchEffect.SendOutputEvent(SearchOutputEvent.OpenPlaceSelect(PlaceType.DEPARTURE, id))
                        break
                    }
                    route.arrival == null -> {
                        effect = SearchEffect.SendOutputEvent(SearchOutputEvent.OpenPlaceSelect(PlaceType.ARRIVAL, id))
                        break
                    }
                    route.dateIn == null -> {
                        val newState = state.copy(forceOpenDateSelectionId = id)
                        return@Update newState to emptySet()
                    }
                    else -> {
                        // The earlier branches have ruled out null departure, arrival and dateIn,
                        // so they are smart-cast to non-null here.
                        val request = AirSearchRequest.RouteDto(
                            date = route.dateIn,
                            departureCode = route.departure.code,
                            departureName = route.departure.name,
                            arrivalCode = route.arrival.code,
                            arrivalName = route.arrival.name
                        )
                        result.add(request)
                    }
                }
            }
            // Results open only when the loop reached its end without setting an effect, so result
            // then holds one request per leg.
            when (effect) {
                null -> {
                    val event = SearchOutputEvent.OpenResults(
                        routes = result,
                        travellersCount = state.travellersCount,
                        flightClass = state.tariffType
                    )
                    state to setOf(SearchEffect.SendOutputEvent(event))
                }
                else -> {
                    state to setOf(effect)
                }
            }
        }
        is SearchExternalMsg.Delete -> {
            // Removes the leg with the given id, and leaves the state unchanged if no leg matches.
            val routes = state.routes.filter { it.id != msg.id }
            state.copy(routes = routes) to emptySet()
        }
        is SearchExternalMsg.ChangeArrival -> {
            state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.OpenPlaceSelect(PlaceType.ARRIVAL, msg.id)))
        }
        is SearchExternalMsg.ChangeDeparture -> {
            state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.OpenPlaceSelect(PlaceType.DEPARTURE, msg.id)))
        }
        is SearchExternalMsg.ChangeDate -> {
            // Both dates are written to the matching leg only, and dateOut may be null for a
            // one-way leg.
            val newState = state.copy(
                routes = state.routes.map { route ->
                    if (route.id != msg.id) return@map route
                    route.copy(
                        value = route.value.copy(
                            dateIn = msg.checkIn,
                            dateOut = msg.checkOut
                        )
                    )
                }
            )
            newState to emptySet()
        }
        SearchExternalMsg.AddRoute -> {
            // The new leg departs from the last leg's arrival, and departure is null when there
            // are no legs or that arrival is unset.
            val departure = state.routes.lastOrNull()?.value?.arrival
            val newState = state.copy(
                routes = state.routes + wrapIdentifiable(value = SearchState.Route(
                    departure = departure
                ))
            )
            newState to emptySet()
        }
        is SearchExternalMsg.ChangeRoute -> {
            val newState = state.copy(
                routes = state.routes.map { route ->
                    if (!(route.id != msg.id)) route.copy(value = route.value.reverse())
                    else route
                }
            )
            newState to emptySet()
        }
        is SearchExternalMsg.OpenCalendar -> {
            // This sets the same field that Find sets when a leg has no date.
            val newState = state.copy(forceOpenDateSelectionId = msg.id)
            newState to emptySet()
        }
        is SearchExternalMsg.ChangePassengerAndFare -> {
            val newState = state.copy(
                travellersCount = msg.travellerCount,
                tariffType = msg.fare
            )
            newState to emptySet()
        }
        is SearchExternalMsg.SendAnalyticEvent -> {
            state to setOf(SearchEffect.SendAnalyticEvent(msg.event))
        }
    }
}

val searchInternalUpdate = Update<SearchState, SearchInternalMsg, SearchEffect> { msg, state ->
    when (msg) {
        is SearchInternalMsg.FlightPlaceSelected -> {
            // Sets the chosen place on the matching leg, and the analytic event also reports the
            // place's name, tagged as arrival or departure.
            val newState = state.copy(
                routes = state.routes.map { route ->
                    if (route.id != msg.id) return@map route
                    route.copy(
                        value = when (msg.type) {
                            PlaceType.ARRIVAL -> route.value.copy(arrival = msg.place)
                            PlaceType.DEPARTURE -> route.value.copy(departure = msg.place)
                        }
                    )
                }
            )
            val cityAnalytic = when (msg.type) {
                PlaceType.ARRIVAL -> SearchEvent.Companion.CityAnalytic.Arrival(city = msg.place.name)
                PlaceType.DEPARTURE -> SearchEvent.Companion.CityAnalytic.Departure(city = msg.place.name)
            }
            val analyticEvent = AirAnalyticEvent.Search.CityChosen(city = cityAnalytic)
            newState to setOf(SearchEffect.SendAnalyticEvent(analyticEvent))
        }
        is SearchInternalMsg.CompletedGetServiceInfo -> {
            // The whole informant is replaced by the response converted with toOperation, with no
            // effects.
            state.copy(informant = msg.response.toOperation()) to emptySet()
        }
    }
}

/**
 * Swaps the two places but keeps both dates, unlike reverseForSearch, which also moves the return
 * date into dateIn.
 */
private fun SearchState.Route.reverse() = copy(
    departure = arrival,
    arrival = departure
)

/** Builds the return leg: places swapped, flown on the return date (or the outbound date if none). */
private fun SearchState.Route.reverseForSearch() = copy(
    departure = arrival,
    arrival = departure,
    dateIn = dateOut ?: dateIn
)
