/*
 * Turns result-screen messages into a new ResultState paired with a set of ResultEffect values,
 * using two reducers and a set of private helpers. internalUpdater owns the data flow:
 * SearchTickets resets the filter and results and builds the request body, Tickets turns the
 * response into Ticket entities and derives the filter bounds in filter.core, and FilterApply or
 * FilterUpdate derive filterTickets from tickets using filter.selected. The AirSearchResponse
 * helpers compute those bounds, and the List<Ticket> helpers narrow and reorder the tickets.
 * externalUpdater leaves state unchanged and only forwards user actions as output or analytic
 * effects. Arrival-side logic throughout depends on filter.core.arrivalCity, which SearchTickets
 * sets before any tickets exist.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.network.specs.airline.bodyes.AirSearchBody
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Ticket
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take
import java.util.Locale
import stg.datetime.calendar.kalendar
import stg.datetime.datetime.format
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.design.components.R as DesignR
import com.solvatec.core.network.specs.airline.responses.AirSearchResponse
import com.solvatec.core.network.specs.airline.responses.Fare
import stg.datetime.calendar.Kalendar

/**
 * Reducer for internal messages. Each branch returns a copied state together with an effect set.
 * RequestAirports always returns a non-empty set. SelectAirportFrom, SelectAirportTo,
 * SearchTickets and ToCartResponse return one when their guards pass. Every other branch returns
 * emptySet(), so the network, analytics and notification work happens only through those branches.
 */
internal val internalUpdater = Update<ResultState, ResultInternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        is ResultInternalMsg.RequestAirports -> {
            // The raw query is stored in the header so the input keeps the typed text. The lookup
            // itself is left to the Airports effect, which carries the same query.
            state.copy(header = state.header.copy(textSearchAirport = msg.query)) to setOf(
                ResultEffect.Airports(msg.query)
            )
        }
        is ResultInternalMsg.ResponseAirports -> {
            // The operation records only success or failure, with Unit as the payload. A left
            // (failed) response gives Failure. Mapping the left side to null below means a failure
            // also yields an empty airport list, never stale suggestions.
            val operation = msg.response.fold(
                leftTransform = { Operation.Failure(Unit) },
                rightTransform = { Operation.Success(Unit) }
            )
            // Each found location is followed by its child locations
            val airports = msg.response.mapLeft { null }.take()
                ?.flatMap { airport ->
                    listOf(Airport(airport.locationId, airport.city, airport.code, airport.name)) +
                        airport.childLocation.map { location ->
                            Airport(location.locationId, location.city, location.code, location.name)
                        }
                } ?: emptyList()
            // The whole Airports holder is replaced, so earlier suggestions are dropped on every
            // response. For example, a location with two child locations becomes three Airport
            // entries: parent, first child, second child.
            state.copy(
                header = state.header.copy(
                    airports = ResultState.Header.Airports(operation, airports)
                )
            ) to emptySet()
        }
        is ResultInternalMsg.SelectAirportFrom -> {
            // The id is searched only among the suggestions from the last ResponseAirports. An id
            // missing from that list leaves the state untouched and sends no analytics event. This
            // can happen when a newer query has replaced the list.
            val airport = state.header.airports.airports.find { it.id == msg.id }
            if (airport == null) return@Update state to emptySet()
            (state.copy(header = state.header.copy(checkAirportFrom = airport))) to setOf(
                ResultEffect.SendAnalyticEvent(
                    AirAnalyticEvent.Search.CityChosen(
                        city = SearchEvent.Companion.CityAnalytic.Departure(
                            city = airport.city
                        )
                    )
                )
            )
        }
        is ResultInternalMsg.SelectAirportTo -> {
            // Mirrors SelectAirportFrom but fills checkAirportTo and reports an Arrival city
            // event. The same not-found rule applies.
            val airport = state.header.airports.airports.find { it.id == msg.id }
            if (airport == null) return@Update state to emptySet()
            (state.copy(header = state.header.copy(checkAirportTo = airport))) to setOf(
                ResultEffect.SendAnalyticEvent(
                    AirAnalyticEvent.Search.CityChosen(
                        city = SearchEvent.Companion.CityAnalytic.Arrival(
                            city = airport.city
                        )
                    )
                )
            )
        }
        // Both fields are swapped in one copy, so a null on one side moves to the other. Swapping
        // with only a departure chosen leaves the departure empty and sets the arrival.
        ResultInternalMsg.ExchangeSelectAirports -> state.copy(
            header = state.header.copy(
                checkAirportFrom = state.header.checkAirportTo,
                checkAirportTo = state.header.checkAirportFrom,
            )
        ) to emptySet()
        is ResultInternalMsg.SelectEmployeesCount -> {
            // The count is stored as given and is later sent as travellersCount in SearchTickets.
            state.copy(header = state.header.copy(employeesCount = msg.count)) to emptySet()
        }
        is ResultInternalMsg.SelectInDate -> {
            // The incoming date is converted to a local date-time, because SearchTickets formats
            // it with the yyyy-MM-dd pattern.
            state.copy(header = state.header.copy(checkInDate = msg.date.toLocalDateTime())) to emptySet()
        }
        is ResultInternalMsg.SelectOutDate -> {
            // A null date clears checkOutDate. With no return date, SearchTickets builds a single
            // outbound route.
            state.copy(header = state.header.copy(checkOutDate = msg.date?.toLocalDateTime())) to emptySet()
        }
        is ResultInternalMsg.SelectTariffType -> {
            // The tariff is read only when SearchTickets builds airClass from its name.
            state.copy(header = state.header.copy(tariffType = msg.tariff)) to emptySet()
        }
        // Has the same effect on state as SelectOutDate with a null date: the return leg is
        // dropped from the next search.
        ResultInternalMsg.CleanCalendarBack -> {
            // Only the return date is cleared. The outbound date and both airports stay as they
            // were.
            state.copy(header = state.header.copy(checkOutDate = null)) to emptySet()
        }
        // Builds the search request and resets everything derived from the previous search.
        // statusOperation becomes Preparing, resultOperation, tickets and filterTickets become
        // null, and filter.selected returns to its defaults. filter.core gets the departure and
        // arrival cities plus placeholder bounds until Tickets replaces them. core.arrivalCity set
        // here is what the Tickets branch and every arrival-based filter later compare segment
        // cities against.
        ResultInternalMsg.SearchTickets -> {
            // Both airports must be chosen. Otherwise the state is returned unchanged with no
            // request. The !! uses below depend on this guard, because nothing in this branch
            // changes state.header before they run.
            if (state.header.checkAirportFrom == null || state.header.checkAirportTo == null) return@Update state to emptySet()

            // The itinerary has one or two routes. Example: from A to B with a return date gives
            // [A→B on checkInDate, B→A on checkOutDate]. Without a return date it gives only
            // [A→B]. Place fields are sent as empty strings.
            val itinerary = buildList {
                // The outbound route always comes first, dated with checkInDate in yyyy-MM-dd
                // form.
                add(
                    AirSearchBody.Route(
                        arrivalCode = state.header.checkAirportTo!!.code,
                        arrivalName = state.header.checkAirportTo!!.name,
                        arrivalPlace = "",
                        departureCode = state.header.checkAirportFrom!!.code,
                        departureName = state.header.checkAirportFrom!!.name,
                        departurePlace = "",
                        date = state.header.checkInDate.format("yyyy-MM-dd")
                    )
                )

                // listOfNotNull yields zero or one date, so the return route, with codes and names
                // swapped, is added only when checkOutDate is set.
                addAll(
                    listOfNotNull(state.header.checkOutDate).map { date ->
                        AirSearchBody.Route(
                            arrivalCode = state.header.checkAirportFrom!!.code,
                            arrivalName = state.header.checkAirportFrom!!.name,
                            arrivalPlace = "",
                            departureCode = state.header.checkAirportTo!!.code,
                            departureName = state.header.checkAirportTo!!.name,
                            departurePlace = "",
                            date = date.format("yyyy-MM-dd")
                        )
                    }
                )
            }
            (state.copy(
                statusOperation = Operation.Preparing,
                resultOperation = null,
                filter = state.filter.copy(
                    core = state.filter.core.copy(
                        departureCity = state.header.checkAirportFrom!!.city,
                        arrivalCity = state.header.checkAirportTo!!.city,

                        // set predefined data
                        minPrice = 0f,
                        maxPrice = 0f,
                        baggageStatus = emptyList(),
                        refundStatus = emptyList(),
                        connections = listOf(
                            Connections.WITHOUT,
                            Connections.SINGLE,
                            Connections.MULTI
                        ),
                        minConnectionTime = 0L,
                        maxConnectionTime = 0L,
                        connectionAirports = emptySet(),
                        minDepartureTime = 0,
                        maxDepartureTime = 84924,
                        minArrivalTime = 0,
                        maxArrivalTime = 84924,
                        minTravelTime = 0L,
                        maxTravelTime = 0L,
                        companies = emptySet(),
                        departureAirports = emptySet(),
                        arrivalAirports = emptySet()
                    ),
                    selected = state.filter.selected.copy(
                        // set predefined data
                        sorting = Sorting.PRICE,
                        travelPolicy = "",
                        minPrice = null,
                        maxPrice = null,
                        baggageStatus = null,
                        refundStatus = emptyList(),
                        connections = emptyList(),
                        minConnectionTime = null,
                        maxConnectionTime = null,
                        connectionAirport = emptyList(),
                        minDepartureTime = null,
                        maxDepartureTime = null,
                        minArrivalTime = null,
                        maxArrivalTime = null,
                        minTravelTime = null,
                        maxTravelTime = null,
                        airCompany = emptyList(),
                        multiAirCompany = false,
                        departureAirport = emptyList(),
                        arrivalAirport = emptyList()
                    )
                ),
                tickets = null,
                filterTickets = null
            )) to setOf(
                ResultEffect.SearchTickets(
                    body = AirSearchBody(
                        airClass = state.header.tariffType.name.lowercase().replaceFirstChar {
                            // airClass is built from the tariff name: it is lowercased, then its
                            // first character is title-cased with the default locale. For example,
                            // a name BUSINESS becomes Business.
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        },
                        fromHistory = false,
                        isDirect = false,
                        routes = itinerary,
                        travellersCount = state.header.employeesCount
                    )
                )
            )
        }
        is ResultInternalMsg.Tickets -> {
            // statusOperation ends up Success or Failure with a Unit payload, replacing the
            // Preparing value set by SearchTickets.
            val operation = msg.response.fold(
                leftTransform = { Operation.Failure(Unit) },
                rightTransform = { Operation.Success(Unit) }
            )

            // The filter bounds are rebuilt from the response. On failure the value is null, and
            // every bound takes its fallback: price and travel bounds 0, minimum times 0, maximum
            // departure and arrival 1440, and empty lists and sets. Only core is rebuilt; selected
            // keeps whatever it holds.
            val newFilterState = msg.response.mapLeft { null }.take().let {
                // Prices come from getPrices: each itinerary's custom fares, or all its trip fares
                // when it has none.
                val allPrices = it?.getPrices()
                // Departure times are minutes of the day for the first segment of each itinerary.
                val allDepartureTimes = it?.getDepartureTimes()
                // The arrival-based helpers read state.filter.core.arrivalCity from the incoming
                // state, which is the value set by SearchTickets. They read it before the copy
                // below overwrites the cities from the current header.
                val allArrivalTimes = it?.getArrivalTimes(state.filter.core.arrivalCity)
                // Travel times are in seconds; segment times are passed to toDuration with
                // SECONDS. div(60) below therefore gives whole minutes, truncated: 5430 seconds
                // becomes 90.
                val allTravelTimes = it?.getTravelTime(state.filter.core.arrivalCity)
                // Connection durations are per-route totals in seconds with zeros removed, so the
                // minimum reflects a real connection and not a direct route.
                val allDurationsConnection = it?.getDurationConnection(state.filter.core.arrivalCity)

                // baggageStatus keeps only INCLUDED from a set, so it is either empty or exactly
                // that one status. Departure and arrival cities are re-read from the header, with
                // an empty string when an airport is missing.
                state.filter.copy(
                    core = state.filter.core.copy(
                        departureCity = state.header.checkAirportFrom?.city ?: "",
                        arrivalCity = state.header.checkAirportTo?.city ?: "",
                        minPrice = allPrices?.minOrNull()?.toFloat() ?: 0f,
                        maxPrice = allPrices?.maxOrNull()?.toFloat() ?: 0f,
                        baggageStatus = it
                            ?.getFaresBaggage()
                            ?.filter { status ->
                                status == FareStatus.INCLUDED
                            } ?: emptyList(),
                        refundStatus = it?.getFaresRefund() ?: emptyList(),
                        connectionAirports = it?.getAirportConnections() ?: emptySet(),
                        minConnectionTime = (allDurationsConnection?.minOrNull()?.div(60) ?: 0L),
                        maxConnectionTime = (allDurationsConnection?.maxOrNull()?.div(60) ?: 0L),
                        minDepartureTime = allDepartureTimes?.minOrNull() ?: 0,
                        maxDepartureTime = allDepartureTimes?.maxOrNull() ?: 1440,
                        minArrivalTime = allArrivalTimes?.minOrNull() ?: 0,
                        maxArrivalTime = allArrivalTimes?.maxOrNull() ?: 1440,
                        minTravelTime = allTravelTimes?.minOrNull()?.div(60) ?: 0L,
                        maxTravelTime = allTravelTimes?.maxOrNull()?.div(60) ?: 0L,
                        companies = it?.getCompanies() ?: emptySet(),
                        departureAirports = it?.getDepartureAirports() ?: emptySet(),
                        arrivalAirports = it?.getArrivalAirports(state.filter.core.arrivalCity) ?: emptySet()
                    )
                )
            }

            // On failure this is null, so tickets becomes null. Itineraries are ordered by trip
            // count, fewest first. sortedWith is stable, so itineraries with equal counts keep the
            // response order.
            val newTicketState = msg.response.mapLeft { null }.take()?.let { response ->
                ResultState.Tickets(
                    searchId = response.searchId,
                    itineraries = response.itineraries
                        .sortedWith(compareBy { it.trips.size })
                        .map { itinerary ->
                            // Index of the first trip that reaches the arrival city
                            val arrivalTripIndex = itinerary.trips.indexOfFirst { trip ->
                                trip.routes.any { route ->
                                    route.segments.any {
                                        // Trips are matched by comparing city names with
                                        // filter.core.arrivalCity, which SearchTickets set from
                                        // the arrival airport's city. If no segment matches,
                                        // arrivalTripIndex is -1, and no trip is treated as leading on to
                                        // a later trip.
                                        it.arrivalCity == state.filter.core.arrivalCity
                                    }
                                }
                            }
                            // Builds the entity for one itinerary. Each segment's transfer flags
                            // and change time depend on where its trip lies relative to arrivalTripIndex.
                            Ticket(
                                id = itinerary.id,
                                customFares = itinerary
                                    .customFares
                                    .map { fare ->
                                        Ticket.Fare(
                                            id = fare.id,
                                            name = fare.name,
                                            price = fare.price.totalPrice,
                                            baggagePlaces = fare.baggagePlaces,
                                            canBuyBaggage = fare.canBuyBaggage,
                                            canRegistrationSeat = fare.canRegistrationSeat,
                                            carryonPlaces = fare.carryonPlaces,
                                            isBaggageIncluded = fare.isBaggageIncluded,
                                            isCarryonIncluded = fare.isCarryonIncluded,
                                            isTicketChangeable = fare.isTicketChangeable,
                                            isTicketChangeableAfterDeparture = fare.isTicketChangeableAfterDeparture,
                                            isTicketRefundable = fare.isTicketRefundable,
                                            isTicketRefundableAfterDeparture = fare.isTicketRefundableAfterDeparture,
                                            changeTicketWithCondition = fare.changeTicketWithCondition,
                                            refundTicketWithCondition = fare.refundTicketWithCondition,
                                            airlineBonusInformation = fare.airlineBonusInformation,
                                            travelPolicy = TravelPolicyDto(
                                                apply = fare.travelPolicy.apply,
                                                errors = fare.travelPolicy.errors
                                            )
                                        )
                                    },
                                trips = itinerary
                                    .trips
                                    .mapIndexed { tripIndex, trip ->
                                        Ticket.Trip(
                                            id = trip.id,
                                            duration = trip.duration,
                                            price = trip.price.totalPrice,
                                            fares = trip
                                                .fares
                                                .map { fare ->
                                                    Ticket.Fare(
                                                        id = fare.id,
                                                        name = fare.name,
                                                        price = fare.price.totalPrice,
                                                        baggagePlaces = fare.baggagePlaces,
                                                        canBuyBaggage = fare.canBuyBaggage,
                                                        canRegistrationSeat = fare.canRegistrationSeat,
                                                        carryonPlaces = fare.carryonPlaces,
                                                        isBaggageIncluded = fare.isBaggageIncluded,
                                                        isCarryonIncluded = fare.isCarryonIncluded,
                                                        isTicketChangeable = fare.isTicketChangeable,
                                                        isTicketChangeableAfterDeparture = fare.isTicketChangeableAfterDeparture,
                                                        isTicketRefundable = fare.isTicketRefundable,
                                                        isTicketRefundableAfterDeparture = fare.isTicketRefundableAfterDeparture,
                                                        changeTicketWithCondition = fare.changeTicketWithCondition,
                                                        refundTicketWithCondition = fare.refundTicketWithCondition,
                                                        airlineBonusInformation = fare.airlineBonusInformation,
                                                        travelPolicy = TravelPolicyDto(
                                                            apply = fare.travelPolicy.apply,
                                                            errors = fare.travelPolicy.errors
                                                        )
                                                    )
                                                },
                                            travelPolicy = TravelPolicyDto(
                                                apply = trip.travelPolicy.apply,
                                                errors = trip.travelPolicy.errors
                                            ),
                                            routes = trip
                                                .routes
                                                .map { route ->
                                                    Ticket.Trip.Route(
                                                        duration = route.duration,
                                                        segments = route
                                                            .segments
                                                            .mapIndexed { seq, segment ->
                                                                Ticket.Trip.Route.Segment(
                                                                    connectionSegment = segment.changeDuration > 0 || tripIndex + 1 <= arrivalTripIndex,
                                                                    transferSegment = segment.changeDuration == 0L && tripIndex + 1 <= arrivalTripIndex,
                                                                    replaceArrivalAirport = (segment.changeDuration == 0L && tripIndex + 1 <= arrivalTripIndex && segment.arrivalAirport.name != itinerary.trips[tripIndex + 1].routes[0].segments[0].departureAirport.name) || (seq + 1 in route.segments.indices && segment.arrivalAirport.name != route.segments[seq + 1].departureAirport.name),
                                                                    replaceDepartureAirport = (segment.changeDuration == 0L && seq - 1 < 0 && tripIndex - 1 >= 0 && tripIndex <= arrivalTripIndex && segment.departureAirport.name != itinerary.trips[tripIndex - 1].routes.last().segments.last().arrivalAirport.name) || (seq - 1 >= 0 && segment.departureAirport.name != route.segments[seq - 1].arrivalAirport.name),
                                                                    connectionCity = when {
                                                                        // A positive changeDuration marks a stop inside the
                                                                        // route; the city reached there is the connection
                                                                        // city. The flags above follow the same split.
                                                                        // connectionSegment is true for such a stop or for
                                                                        // any segment of a trip before arrivalTripIndex.
                                                                        // transferSegment is true only for zero-change
                                                                        // segments of those earlier trips. For example, with
                                                                        // arrivalTripIndex 1, trip 0 gives 0 + 1 <= 1, so
                                                                        // its segments count as connections, while trip 1
                                                                        // gives 2 <= 1 and does not.
                                                                        segment.changeDuration > 0 -> {
                                                                            // The arrival city of a segment with a change wait
                                                                            // is where the traveller changes planes.
                                                                            segment.arrivalCity
                                                                        }
                                                                        // tripIndex + 1 <= arrivalTripIndex holds only for trips
                                                                        // before the first trip that reaches the arrival
                                                                        // city. Their last stop is therefore a change, not
                                                                        // the destination.
                                                                        tripIndex + 1 <= arrivalTripIndex -> {
                                                                            segment.arrivalCity
                                                                        }
                                                                        else -> {
                                                                            // Segments of the arrival trip and of any later
                                                                            // trip, with no change wait, have no connection
                                                                            // city.
                                                                            null
                                                                        }
                                                                    },
                                                                    connectionAirport = when {
                                                                        // Uses the same three cases as connectionCity but
                                                                        // yields the arrival airport name, which
                                                                        // filterToConnectionAirport later matches against
                                                                        // the selected airports.
                                                                        segment.changeDuration > 0 -> {
                                                                            segment.arrivalAirport.name
                                                                        }
                                                                        tripIndex + 1 <= arrivalTripIndex -> {
                                                                            segment.arrivalAirport.name
                                                                        }
                                                                        else -> {
                                                                            // No connection airport is set for a final segment
                                                                            // without a change wait.
                                                                            null
                                                                        }
                                                                    },
                                                                    changeDuration = when {
                                                                        // A positive wait from the response is kept as is.
                                                                        // The other two cases either derive a wait or use 0.
                                                                        segment.changeDuration > 0 -> {
                                                                            segment.changeDuration
                                                                        }
                                                                        // This trip comes before the trip that reaches the
                                                                        // arrival city, so the wait is measured from this
                                                                        // segment's arrival to the first departure of the
                                                                        // next trip. Example: arrival 36000 and next
                                                                        // departure 43200 give 7200. The index tripIndex + 1
                                                                        // is always in range because it is at most
                                                                        // arrivalTripIndex. routes[0] and segments[0] of that trip
                                                                        // must exist.
                                                                        tripIndex + 1 <= arrivalTripIndex -> {
                                                                            val nextSegment = itinerary
                                                                                .trips[tripIndex + 1]
                                                                                .routes[0]
                                                                                .segments[0]
                                                                            // Both times are in seconds, so the difference is in
                                                                            // seconds, matching the unit of changeDuration from
                                                                            // the response.
                                                                            val start = segment.arrivalTime
                                                                            val end = nextSegment.departureTime

                                                                            end - start
                                                                        }
                                                                        else -> {
                                                                            // With 0, the segment adds nothing to the
                                                                            // connection-time filters, which sum changeDuration.
                                                                            0L
                                                                        }
                                                                    },
                                                                    aircraftName = segment.aircraftName,
                                                                    arrivalAirport = Ticket.Trip.Route.Segment.ArrivalAirport(
                                                                        id = segment.arrivalAirport.id,
                                                                        name = segment.arrivalAirport.name
                                                                    ),
                                                                    arrivalCity = segment.arrivalCity,
                                                                    arrivalCityCode = segment.arrivalCityCode,
                                                                    arrivalTime = segment.arrivalTime,
                                                                    arrivalTimeOfDay = getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS))),
                                                                    departureAirport = Ticket.Trip.Route.Segment.DepartureAirport(
                                                                        id = segment.departureAirport.id,
                                                                        name = segment.departureAirport.name
                                                                    ),
                                                                    departureCity = segment.departureCity,
                                                                    departureCityCode = segment.departureCityCode,
                                                                    departureTime = segment.departureTime,
                                                                    departureTimeOfDay = getMinutesOfDay(kalendar(segment.departureTime.toDuration(DurationUnit.SECONDS))),
                                                                    flightNumber = segment.flightNumber,
                                                                    marketingAirline = Ticket.Trip
                                                                        .Route
                                                                        .Segment
                                                                        .MarketingAirline(
                                                                            id = segment.marketingAirline.id,
                                                                            name = segment.marketingAirline.name
                                                                        ),
                                                                    operatingAirline = Ticket.Trip
                                                                        .Route
                                                                        .Segment
                                                                        .OperatingAirline(
                                                                            id = segment.operatingAirline.id,
                                                                            name = segment.operatingAirline.name
                                                                        )
                                                                )
                                                            }
                                                    )
                                                }
                                        )
                                    },
                                price = when {
                                    // The ticket price is the cheapest custom fare when custom
                                    // fares exist. Otherwise it is the sum over trips of each
                                    // trip's cheapest fare. Example: trip fares {100, 120} and
                                    // {80} give 180. A trip with no fares makes minOf throw
                                    // NoSuchElementException.
                                    itinerary.customFares.isNotEmpty() -> itinerary.customFares.minOf {
                                        (it.price.totalPrice)
                                    }
                                    else -> itinerary.trips.sumOf { it.fares.minOf { (it.price.totalPrice) } }
                                }
                            )
                        }
                )
            }

            // Fresh tickets replace the old ones and filterTickets is cleared. resultOperation is
            // not touched here.
            state.copy(
                statusOperation = operation,
                filter = newFilterState,
                tickets = newTicketState,
                filterTickets = null
            ) to emptySet()
        }
        // Restores the same selected defaults that SearchTickets sets. It keeps filter.core, so
        // the bounds from the last response stay, and it keeps tickets, so no new search is
        // needed.
        ResultInternalMsg.FilterClear -> {
            // filterTickets is set to null, so no filtered list remains until the next FilterApply
            // or FilterUpdate.
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(
                        sorting = Sorting.PRICE,
                        travelPolicy = "",
                        minPrice = null,
                        maxPrice = null,
                        baggageStatus = null,
                        refundStatus = emptyList(),
                        connections = emptyList(),
                        minConnectionTime = null,
                        maxConnectionTime = null,
                        connectionAirport = emptyList(),
                        minDepartureTime = null,
                        maxDepartureTime = null,
                        minArrivalTime = null,
                        maxArrivalTime = null,
                        minTravelTime = null,
                        maxTravelTime = null,
                        airCompany = emptyList(),
                        multiAirCompany = false,
                        departureAirport = emptyList(),
                        arrivalAirport = emptyList()
                    )
                ),
                filterTickets = null
            ) to emptySet()
        }
        // Reapplies the current selection to the full tickets list. Every old value is passed as
        // null. For the list-valued filters this means each runs whenever its selected list is
        // non-empty, whether or not it changed. Sorting uses core.sorting.first as the old value
        // and isChange false. The list is reordered only when the selected sorting differs from
        // that value.
        ResultInternalMsg.FilterUpdate -> {
            // When tickets is null, for example before any response, filterTickets becomes null as
            // well.
            state.copy(
                filterTickets = state.tickets?.let { tickets ->
                    tickets.copy(
                        itineraries = tickets.itineraries
                            .filterToAirCompany(
                                newAirCompanies = state.filter.selected.airCompany,
                                multi = state.filter.selected.multiAirCompany,
                                oldAirCompanies = null
                            )
                            .filterToDepartureAirport(newDepartureAirports = state.filter.selected.departureAirport, oldDepartureAirports = null)
                            .filterToArrivalAirport(newArrivalAirports = state.filter.selected.arrivalAirport, oldArrivalAirports = null)
                            .filterToMaxDepartureTime(newMaxDepartureTime = state.filter.selected.maxDepartureTime, oldMaxDepartureTime = null)
                            .filterToMinDepartureTime(newMinDepartureTime = state.filter.selected.minDepartureTime, oldMinDepartureTime = null)
                            .filterToMaxArrivalTime(
                                newMaxArrivalTime = state.filter.selected.maxArrivalTime,
                                oldMaxArrivalTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinArrivalTime(
                                newMinArrivalTime = state.filter.selected.minArrivalTime,
                                oldMinArrivalTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToConnections(
                                newConnections = state.filter.selected.connections,
                                arrivalCity = state.filter.core.arrivalCity,
                                oldConnections = null
                            )
                            .filterToMaxConnectionTime(
                                newMaxConnectionTime = state.filter.selected.maxConnectionTime,
                                oldMaxConnectionTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinConnectionTime(
                                newMinConnectionTime = state.filter.selected.minConnectionTime,
                                oldMinConnectionTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinTripTime(
                                newMinTripTime = state.filter.selected.minTravelTime,
                                oldMinTripTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMaxTripTime(
                                newMaxTripTime = state.filter.selected.maxTravelTime,
                                oldMaxTripTime = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToConnectionAirport(newConnectionAirports = state.filter.selected.connectionAirport, oldConnectionAirports = null)
                            .filterToBaggageStatus(newBaggageStatus = state.filter.selected.baggageStatus, oldBaggageStatus = null)
                            .filterToRefundStatus(refundStatus = state.filter.selected.refundStatus)
                            .filterToPrice(
                                minPrice = state.filter.selected.minPrice,
                                maxPrice = state.filter.selected.maxPrice
                            )
                            .map { ticket ->
                                val customFares = ticket
                                    .customFares
                                    .filterToFareMinPrice(minPrice = state.filter.selected.minPrice)
                                    .filterToFareMaxPrice(maxPrice = state.filter.selected.maxPrice)
                                    .filterToFareBaggageStatus(baggageStatus = state.filter.selected.baggageStatus)
                                    .filterToFareRefundStatus(refundStatus = state.filter.selected.refundStatus)
                                // Each trip keeps its id, duration, price, routes and policy, but
                                // its fares are narrowed by the same price, baggage and refund
                                // rules as the custom fares.
                                val trips = ticket.trips.map { trip ->
                                    Ticket.Trip(
                                        id = trip.id,
                                        duration = trip.duration,
                                        price = trip.price,
                                        fares = trip
                                            .fares
                                            .filterToFareMinPrice(minPrice = state.filter.selected.minPrice)
                                            .filterToFareMaxPrice(maxPrice = state.filter.selected.maxPrice)
                                            .filterToFareBaggageStatus(baggageStatus = state.filter.selected.baggageStatus)
                                            .filterToFareRefundStatus(refundStatus = state.filter.selected.refundStatus),
                                        routes = trip.routes,
                                        travelPolicy = trip.travelPolicy
                                    )
                                }
                                // The price is recomputed from the narrowed fares. A trip left
                                // with no fares adds 0.0. For example, no custom fares and trips
                                // with remaining fares {150} and {} give 150.0.
                                Ticket(
                                    id = ticket.id,
                                    customFares = customFares,
                                    trips = trips,
                                    price = when {
                                        // customFares here is the narrowed list, so the cheapest
                                        // remaining custom fare sets the price.
                                        customFares.isNotEmpty() -> customFares.minOf {
                                            (it.price)
                                        }
                                        else -> trips.sumOf { it.fares.minOfOrNull { (it.price) } ?: 0.0 }
                                    }
                                )
                            }
                            .sorting(
                                newSorting = state.filter.selected.sorting,
                                oldSorting = state.filter.core.sorting.first,
                                isChange = false
                            )
                    )
                }
            ) to emptySet()
        }
        is ResultInternalMsg.FilterApply -> {
            // Values that differ from the current selection
            val result = state.filter.selected.let { selected ->
                listOfNotNull(
                    msg.value.minPrice.takeIf { it != selected.minPrice },
                    msg.value.maxPrice.takeIf { it != selected.maxPrice },
                    msg.value.minDepartureTime.takeIf { it != selected.minDepartureTime },
                    msg.value.maxDepartureTime.takeIf { it != selected.maxDepartureTime },
                    msg.value.minArrivalTime.takeIf { it != selected.minArrivalTime },
                    msg.value.maxArrivalTime.takeIf { it != selected.maxArrivalTime },
                    msg.value.baggageStatus.takeIf { it != selected.baggageStatus },
                    msg.value.refundStatus.takeIf { it != selected.refundStatus },
                    msg.value.connections.takeIf { it != selected.connections },
                    msg.value.minConnectionTime.takeIf { it != selected.minConnectionTime },
                    msg.value.maxConnectionTime.takeIf { it != selected.maxConnectionTime },
                    msg.value.connectionAirport.takeIf { it != selected.connectionAirport },
                    msg.value.minTravelTime.takeIf { it != selected.minTravelTime },
                    msg.value.maxTravelTime.takeIf { it != selected.maxTravelTime },
                    msg.value.airCompany.takeIf { it != selected.airCompany },
                    msg.value.departureAirport.takeIf { it != selected.departureAirport },
                    msg.value.arrivalAirport.takeIf { it != selected.arrivalAirport }
                )
            }

            // Applies msg.value to the full tickets list, with the current selection passed as the
            // old values. List-valued filters run only when the new list is non-empty and differs
            // from the selected one. Nullable filters run whenever the new value is non-null. The
            // reorder runs when the sorting changed, or when result is non-empty and there are
            // tickets. Otherwise the list keeps the order from the Tickets branch.
            val ticketState = state.tickets?.let { tickets ->
                tickets.copy(
                    itineraries = tickets.itineraries
                        .filterToAirCompany(
                            newAirCompanies = msg.value.airCompany,
                            multi = msg.value.multiAirCompany,
                            oldAirCompanies = state.filter.selected.airCompany
                        )
                        .filterToDepartureAirport(
                            newDepartureAirports = msg.value.departureAirport,
                            oldDepartureAirports = state.filter.selected.departureAirport
                        )
                        .filterToArrivalAirport(
                            newArrivalAirports = msg.value.arrivalAirport,
                            oldArrivalAirports = state.filter.selected.arrivalAirport
                        )
                        .filterToMaxDepartureTime(
                            newMaxDepartureTime = msg.value.maxDepartureTime,
                            oldMaxDepartureTime = state.filter.selected.maxDepartureTime
                        )
                        .filterToMinDepartureTime(
                            newMinDepartureTime = msg.value.minDepartureTime,
                            oldMinDepartureTime = state.filter.selected.minDepartureTime
                        )
                        .filterToMaxArrivalTime(
                            newMaxArrivalTime = msg.value.maxArrivalTime,
                            oldMaxArrivalTime = state.filter.selected.maxArrivalTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinArrivalTime(
                            newMinArrivalTime = msg.value.minArrivalTime,
                            oldMinArrivalTime = state.filter.selected.minArrivalTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToConnections(
                            newConnections = msg.value.connections,
                            arrivalCity = state.filter.core.arrivalCity,
                            oldConnections = state.filter.selected.connections
                        )
                        .filterToMaxConnectionTime(
                            newMaxConnectionTime = msg.value.maxConnectionTime,
                            oldMaxConnectionTime = state.filter.selected.maxConnectionTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinConnectionTime(
                            newMinConnectionTime = msg.value.minConnectionTime,
                            oldMinConnectionTime = state.filter.selected.minConnectionTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinTripTime(
                            newMinTripTime = msg.value.minTravelTime,
                            oldMinTripTime = state.filter.selected.minTravelTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMaxTripTime(
                            newMaxTripTime = msg.value.maxTravelTime,
                            oldMaxTripTime = state.filter.selected.maxTravelTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToConnectionAirport(
                            newConnectionAirports = msg.value.connectionAirport,
                            oldConnectionAirports = state.filter.selected.connectionAirport
                        )
                        .filterToBaggageStatus(
                            newBaggageStatus = msg.value.baggageStatus,
                            oldBaggageStatus = state.filter.selected.baggageStatus
                        )
                        .filterToRefundStatus(
                            refundStatus = msg.value.refundStatus
                        )
                        .filterToPrice(
                            minPrice = msg.value.minPrice,
                            maxPrice = msg.value.maxPrice
                        )
                        .map { ticket ->
                            val customFares = ticket
                                .customFares
                                .filterToFareMinPrice(minPrice = msg.value.minPrice)
                                .filterToFareMaxPrice(maxPrice = msg.value.maxPrice)
                                .filterToFareBaggageStatus(baggageStatus = msg.value.baggageStatus)
                                .filterToFareRefundStatus(refundStatus = msg.value.refundStatus)
                            // As in FilterUpdate, only the fares inside each trip are narrowed.
                            // Routes and travel policy stay as they are.
                            val trips = ticket.trips.map { trip ->
                                Ticket.Trip(
                                    id = trip.id,
                                    duration = trip.duration,
                                    price = trip.price,
                                    fares = trip
                                        .fares
                                        .filterToFareMinPrice(minPrice = msg.value.minPrice)
                                        .filterToFareMaxPrice(maxPrice = msg.value.maxPrice)
                                        .filterToFareBaggageStatus(baggageStatus = msg.value.baggageStatus)
                                        .filterToFareRefundStatus(refundStatus = msg.value.refundStatus),
                                    routes = trip.routes,
                                    travelPolicy = trip.travelPolicy
                                )
                            }
                            // The price is recomputed from the narrowed fares. A trip with no
                            // remaining fares contributes 0.0.
                            Ticket(
                                id = ticket.id,
                                customFares = customFares,
                                trips = trips,
                                price = when {
                                    // The cheapest surviving custom fare becomes the ticket price,
                                    // the same rule the Tickets branch uses on unfiltered fares.
                                    customFares.isNotEmpty() -> customFares.minOf {
                                        (it.price)
                                    }
                                    else -> trips.sumOf { it.fares.minOfOrNull { (it.price) } ?: 0.0 }
                                }
                            )
                        }
                        .sorting(
                            newSorting = msg.value.sorting,
                            oldSorting = state.filter.selected.sorting,
                            isChange = result.isNotEmpty()
                        )
                )
            }

            // The whole selection is replaced by msg.value. This includes travelPolicy, which no
            // filter reads but OutputOpenTicket later passes on. A later FilterUpdate therefore
            // sees these values.
            val selectedFilterState = state.filter.selected.copy(
                sorting = msg.value.sorting,
                travelPolicy = msg.value.travelPolicy,
                minPrice = msg.value.minPrice,
                maxPrice = msg.value.maxPrice,
                baggageStatus = msg.value.baggageStatus,
                refundStatus = msg.value.refundStatus,
                connections = msg.value.connections,
                minConnectionTime = msg.value.minConnectionTime,
                maxConnectionTime = msg.value.maxConnectionTime,
                connectionAirport = msg.value.connectionAirport,
                minDepartureTime = msg.value.minDepartureTime,
                maxDepartureTime = msg.value.maxDepartureTime,
                minArrivalTime = msg.value.minArrivalTime,
                maxArrivalTime = msg.value.maxArrivalTime,
                minTravelTime = msg.value.minTravelTime,
                maxTravelTime = msg.value.maxTravelTime,
                airCompany = msg.value.airCompany,
                multiAirCompany = msg.value.multiAirCompany,
                departureAirport = msg.value.departureAirport,
                arrivalAirport = msg.value.arrivalAirport
            )

            // tickets stays untouched, so the unfiltered list remains available to every later
            // filter pass.
            state.copy(
                filterTickets = ticketState,
                filter = state.filter.copy(selected = selectedFilterState)
            ) to emptySet()
        }
        is ResultInternalMsg.ShowResultOperation -> {
            // Stores the given value as is. ToCartResponse writes the same field with a Boolean.
            state.copy(resultOperation = msg.value) to emptySet()
        }
        is ResultInternalMsg.ToCartResponse -> {
            // resultOperation becomes true or false from the response. The effect set has one or
            // two elements. A notification is always present: the error text on failure, or the
            // add text with the basket icon on success. The UpdateBadge output is added only on
            // success, because setOfNotNull drops the null that a failure yields.
            state.copy(resultOperation = msg.response.isRight()) to setOfNotNull(
                msg.response.fold(
                    leftTransform = {
                        ResultEffect.ShowInAppNotification(
                            titleId = R.string.air_error,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error
                        )
                    },
                    rightTransform = {
                        ResultEffect.ShowInAppNotification(
                            titleId = R.string.air_add,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve(
                                iconId = DesignR.drawable.basket
                            )
                        )
                    }
                ),
                msg.response.fold(
                    leftTransform = { null },
                    rightTransform = {
                        ResultEffect.SendOutputEvent(
                            event = ResultOutputEvent.UpdateBadge
                        )
                    }
                )
            )
        }
        is ResultInternalMsg.SelectBaggageStatus -> {
            // Toggle rule: choosing the status that is already selected clears it.
            val selectedStatus = state.filter.selected.baggageStatus
            // null means no baggage filter, and filterToBaggageStatus then leaves tickets alone.
            val baggageStatus = if (selectedStatus == msg.status) null else msg.status
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(baggageStatus = baggageStatus)
                )
            ) to emptySet()
        }
        is ResultInternalMsg.SelectConnections -> {
            // The connection kind is removed when present and appended when absent. Selecting
            // WITHOUT twice returns to the original list.
            val connectionsSelected = when(state.filter.selected.connections.contains(msg.connection)) {
                true -> state.filter.selected.connections - msg.connection
                false -> state.filter.selected.connections + msg.connection
            }
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(connections = connectionsSelected)
                )
            ) to emptySet()
        }
        is ResultInternalMsg.SelectTicketRefundStatus -> {
            // The comparison is list equality, so order matters. [A, B] against a selection of [B,
            // A] is not equal, and the new list replaces the old one rather than clearing it.
            val selectedStatus = state.filter.selected.refundStatus
            // An equal list clears the selection to empty, which filterToRefundStatus treats as no
            // filter.
            val refundStatus = if (selectedStatus == msg.statuses) emptyList() else msg.statuses
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(refundStatus = refundStatus)
                )
            ) to emptySet()
        }
    }
}

/**
 * Reducer for external messages. No branch changes the state. Each branch returns one effect,
 * except OutputOpenTicket, which can return none.
 */
internal val externalUpdater = Update<ResultState, ResultExternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        // Close and most Output messages are forwarded unchanged as the matching output event.
        ResultExternalMsg.Close -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.Close))
        is ResultExternalMsg.OutputRequestAirports -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputRequestAirports(query = msg.query)))
        is ResultExternalMsg.OutputSelectAirportFrom -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectAirportFrom(id = msg.id)))
        is ResultExternalMsg.OutputSelectAirportTo -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectAirportTo(id = msg.id)))
        // The swap itself is not done here; only the output event is emitted.
        ResultExternalMsg.OutputExchangeSelectAirports -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputExchangeSelectAirports))
        is ResultExternalMsg.OutputSelectEmployeesCount -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectEmployeesCount(count = msg.count)))
        is ResultExternalMsg.OutputSelectInDate -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectInDate(date = msg.date)))
        is ResultExternalMsg.OutputSelectOutDate -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(date = msg.date)))
        is ResultExternalMsg.OutputSelectTariffType -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectTariffType(tariff = msg.tariff)))
        // Clearing the return date is forwarded as OutputSelectOutDate with a null date, so the
        // receiver sees it as an ordinary date change.
        ResultExternalMsg.OutputCleanCalendarBack -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(date = null)))
        is ResultExternalMsg.OutputOpenTicket -> {
            // The title shows "From - To - From" when a return date exists and "From - To"
            // otherwise. A missing airport appears as the text null, because string templates
            // render null that way.
            val badgeCount = state.header.checkOutDate?.let {
                "${state.header.checkAirportFrom?.city} - ${state.header.checkAirportTo?.city} - ${state.header.checkAirportFrom?.city}"
            } ?: "${state.header.checkAirportFrom?.city} - ${state.header.checkAirportTo?.city}"
            // The itinerary is looked up in the full tickets list, not in filterTickets, by id.
            // When tickets is null or the id is absent, the result is null.
            val event = state.tickets?.let { tickets ->
                val ticket = tickets.itineraries.firstOrNull { i -> i.id == msg.id }
                    ?: return@let null
                // The effect combines the search id, the chosen fare id, the title built above,
                // the found itinerary and the travel policy saved by FilterApply.
                ResultEffect.SendOutputEvent(
                    ResultOutputEvent.OutputOpenTicket(
                        searchId = tickets.searchId,
                        fareId = msg.fareId,
                        title = badgeCount,
                        ticket = ticket,
                        travelPolicy = state.filter.selected.travelPolicy,
                    )
                )
            }
            // When no matching itinerary is found, no event is emitted.
            state to setOfNotNull(event)
        }
        // Counts shown by the filter screen come from the unfiltered tickets. The current filter
        // with both core bounds and selection is passed along.
        ResultExternalMsg.OutputOpenFilter -> {
            // A null tickets list counts as 0 itineraries.
            val ticketsCount = state.tickets?.itineraries?.size ?: 0
            // Fares are counted per itinerary: its custom fares, or all its trip fares when it has
            // none. Example: one itinerary with 2 custom fares, plus one with none and trips
            // holding 3 and 1 fares, gives 2 + 4 = 6. The map to price only feeds the count.
            val presetsCount = state.tickets?.itineraries?.flatMap {
                it.customFares.ifEmpty { it.trips.flatMap { it.fares } }.map { it.price }
            }?.size ?: 0
            state to setOf(ResultEffect.SendOutputEvent(
                ResultOutputEvent.OutputOpenFilter(
                    tickets = ticketsCount,
                    fares = presetsCount,
                    filter = state.filter,
                )
            ))
        }

        ResultExternalMsg.UpdateBadge -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.UpdateBadge))
        is ResultExternalMsg.ProcessAnalyticEvent -> state to setOf(ResultEffect.SendAnalyticEvent(event = msg.event))
    }
}

/**
 * Returns the index of the first trip in which any segment arrives in arrivalCity, or -1. Example:
 * trips [A→X→B] and [B→A] with arrivalCity B give 0. Later trips are not examined once a match is
 * found.
 */
private fun AirSearchResponse.Itinerary.getIndexTripArrivalAirport(
    arrivalCity: String,
): Int {
    // The index counts trips as forEach visits them and is returned at the first match.
    var indexTrip = 0
    trips.forEach { trip ->
        if (trip.routes.any { route -> route.segments.any { it.arrivalCity == arrivalCity } }) {
            // The return is non-local, so it leaves the whole function, not only the forEach
            // lambda.
            return indexTrip
        }
        indexTrip++
    }

    // -1 is the sentinel that the callers check before indexing trips.
    return -1
}

/**
 * Same search as the response version, applied to the mapped Ticket. The filters use this one,
 * after the Tickets branch has built the entities.
 */
private fun Ticket.getIndexTripArrivalAirport(
    arrivalCity: String,
): Int {
    var indexTrip = 0
    trips.forEach { trip ->
        if (trip.routes.any { route -> route.segments.any { it.arrivalCity == arrivalCity } }) {
            // The non-local return yields the index of the first matching trip.
            return indexTrip
        }
        indexTrip++
    }

    // Returned when no segment of any trip arrives in arrivalCity.
    return -1
}

/**
 * Baggage statuses come from the custom fares of all itineraries. Only when no itinerary has a
 * non-null custom fare status are trip fares used instead, so the fallback applies to the whole
 * response, not to each itinerary. Null statuses are dropped and duplicates removed.
 */
private fun AirSearchResponse.getFaresBaggage(): Set<FareStatus> =
    itineraries
        .flatMap { it.customFares.mapNotNull(Fare::isBaggageIncluded) }
        .ifEmpty {
            // This fallback runs only when the first pass produced no status at all.
            itineraries.flatMap {
                it.trips.flatMap { it.fares.mapNotNull(Fare::isBaggageIncluded) }
            }
        }
        .toSet()

/**
 * Refund statuses follow the same custom-then-trip fallback over the whole response. The result
 * keeps only INCLUDED, CHARGE and NOT_PENALTY. Because it is filtered from a set, it holds no
 * duplicates.
 */
private fun AirSearchResponse.getFaresRefund(): List<FareStatus> =
    itineraries
        .flatMap { it.customFares.mapNotNull(Fare::isTicketRefundable) }
        .toSet()
        .ifEmpty {
            // The trip-fare pass runs only when no custom fare has a refund status.
            itineraries
                .flatMap { it.trips.flatMap { it.fares.mapNotNull(Fare::isTicketRefundable) } }
                .toSet()
        }
        .filter {
            // Statuses other than these three never reach filter.core.refundStatus.
            it == FareStatus.INCLUDED || it == FareStatus.CHARGE || it == FareStatus.NOT_PENALTY
        }

/**
 * Collects every fare price of the response. Unlike the baggage helper, the fallback is per
 * itinerary. One itinerary with custom fares 100 and 150, plus one with none and trip fares 90 and
 * 60, gives [100, 150, 90, 60].
 */
private fun AirSearchResponse.getPrices(): List<Double> {
    val priceList = mutableListOf<Double>()
    // Each itinerary adds either its custom fare prices or its trip fare prices, never both.
    itineraries.forEach { itinerary ->
        val prices = itinerary.customFares
            .map { it.price.totalPrice }
            .ifEmpty {
                itinerary.trips.flatMap {
                    it.fares.map { fare -> fare.price.totalPrice }
                }
            }
        // Prices are appended in response order; the caller needs only the min and max.
        priceList.addAll(prices)
    }
    // The mutable list is returned as a List, and the caller reads only min and max from it.
    return priceList
}

/**
 * Gives one minute-of-day value per itinerary, taken from the first segment of the first route of
 * the first trip. An itinerary with no trips throws NoSuchElementException from firstNotNullOf. So
 * does an empty first route, because its let yields null and routes are searched until a non-null
 * result appears.
 */
private fun AirSearchResponse.getDepartureTimes(): List<Int> =
    itineraries.map { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let {
                    // The departure time in seconds is wrapped as a Duration and reduced to
                    // minutes since the start of the day.
                    getMinutesOfDay(kalendar(it.departureTime.toDuration(DurationUnit.SECONDS)))
                }
            }
        }
    }

// Helpers that collect arrival times, travel times, connection durations and airport or
// company names from an air search response.
private fun AirSearchResponse.getArrivalTimes(
    arrivalCity: String
) = itineraries.mapNotNull {
    // Three cases pick which arrival is used. When the first departure city equals the final
    // arrival city, it is the last segment of the first route of the first trip. Otherwise, when
    // arrivalCity is reached, it is the last segment of that trip's last route. Otherwise it falls
    // back to the first case. mapNotNull drops itineraries where the chosen segment is missing.
    val indexTripArrivalAirport = it.getIndexTripArrivalAirport(arrivalCity)
    // The first departure city of the itinerary. firstNotNullOf throws when no segment is found.
    val tripDepartureCity =
        it.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureCity
                }
            }
        }
    // The final arrival city, or null for an itinerary with no trips, routes or segments.
    val tripLastArrivalCity =
        it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
    when {
        // This case is checked first, so even when arrivalCity is found, a journey that ends where
        // it began uses the end of its outbound route.
        tripDepartureCity == tripLastArrivalCity -> it.trips.firstOrNull()
            ?.routes?.firstOrNull()?.segments?.lastOrNull()
            ?.let { segment ->
                getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
            }

        // Uses the trip found by getIndexTripArrivalAirport, so later trips of the itinerary do
        // not affect the arrival time.
        indexTripArrivalAirport != -1 ->
            it.trips[indexTripArrivalAirport].routes.lastOrNull()?.segments?.lastOrNull()
                ?.let { segment ->
                    getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
                }

        else -> it.trips.firstOrNull()?.routes?.firstOrNull()?.segments?.lastOrNull()
            ?.let { segment ->
                getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
            }
    }
}

/**
 * Gives one travel time in seconds per itinerary, or drops it. A journey that ends where it began,
 * or one with a single trip, uses the sum of trip durations. Otherwise, if arrivalCity is reached,
 * it spans from the first departure to that trip's final arrival, waits between trips included.
 * Example: departure 36000 and arrival 50400 give 14400, which the caller turns into 240 minutes.
 */
private fun AirSearchResponse.getTravelTime(
    arrivalCity: String
) = itineraries.mapNotNull {
    // Index of the trip that reaches arrivalCity, used by the third case.
    val indexTripArrivalAirport = it.getIndexTripArrivalAirport(arrivalCity)
    val tripDepartureCity =
        it.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureCity
                }
            }
        }
    val tripLastArrivalCity =
        it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
    when {
        // For a journey that ends where it began, the sum of trip durations is used, so time spent
        // at the destination is not counted.
        tripDepartureCity == tripLastArrivalCity -> it.trips.sumOf { trip -> trip.duration }
        // A single trip uses its own duration, even when it does not reach arrivalCity.
        it.trips.size == 1 -> it.trips.sumOf { trip -> trip.duration }
        // The trip reaching arrivalCity exists, so its end time can be read. last() throws if that
        // trip has no routes or segments.
        indexTripArrivalAirport != -1 -> {
            val arrivalTimeInFirstDestination =
                it.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
            val departureTime =
                it.trips.firstNotNullOf { trip ->
                    trip.routes.firstNotNullOf { route ->
                        route.segments.firstNotNullOf { segment ->
                            segment.departureTime
                        }
                    }
                }
            // The elapsed time is measured on the timeline, so any wait between trips before the
            // arrival trip is included.
            arrivalTimeInFirstDestination - departureTime
        }

        else -> null
    }
}

/**
 * Gives one connection total in seconds per route. Segments with a positive changeDuration add
 * that wait. In trips before the arrival trip, a segment with no change wait adds the gap from its
 * own arrival to the next trip's first departure.
 */
private fun AirSearchResponse.getDurationConnection(
    arrivalCity: String
) = itineraries.flatMap { airSearchResponse ->
    val indexTripArrivalAirport = airSearchResponse.getIndexTripArrivalAirport(arrivalCity)

    // indexTrip is needed to tell trips before the arrival trip from the arrival trip and the ones
    // after it.
    airSearchResponse.trips.flatMapIndexed { indexTrip, trip ->
        trip.routes.map { route ->
            var duration = 0.toLong()
            route.segments.forEach { segment ->
                when {
                    // A wait reported by the response is added as is, whichever trip the segment
                    // belongs to.
                    segment.changeDuration > 0.toLong() -> {
                        duration += segment.changeDuration
                    }

                    // Until the arrival trip is reached, the wait for the next trip counts as a connection
                    (indexTrip + 1) <= indexTripArrivalAirport -> {
                        // trips[indexTrip + 1] is in range, because indexTrip + 1 is at most the
                        // arrival index. routes[0].segments[0] of that trip must exist, or an
                        // IndexOutOfBoundsException follows. Example: arrival 36000 and next
                        // departure 43200 add 7200.
                        duration += airSearchResponse.trips[indexTrip + 1].routes[0].segments[0].departureTime -
                                segment.arrivalTime

                    }

                    else -> {
                    }
                }
            }
            // Each route yields its total, so an itinerary contributes as many values as it has
            // routes.
            duration
        }
    }
}.filter {
    // Routes with no connection total 0 and are removed, so the minimum shown in the filter comes
    // from routes that do have connections.
    it != 0.toLong()
}

/**
 * Connection airports are the arrival airports of every segment except the last in each route,
 * that is, stops within a route. The end of each trip is not included. Names are de-duplicated.
 */
private fun AirSearchResponse.getAirportConnections(): Set<String> = itineraries
    .flatMap(
        transform = AirSearchResponse.Itinerary::trips,
    )
    .flatMap(
        transform = AirSearchResponse.Trip::routes,
    )
    .flatMap {
        // dropLast(1) on a one-segment route yields nothing, so direct routes add no airport.
        it.segments.dropLast(1)
    }
    .map(
        transform = AirSearchResponse.Trip.Route.Segment::arrivalAirport,
    )
    .map {
        // Only the airport name is kept, and toSet then merges airports that appear in several
        // itineraries.
        it.name
    }
    .toSet()

/**
 * Every marketing airline name across all segments, de-duplicated. Operating airlines are not
 * included.
 */
private fun AirSearchResponse.getCompanies(): Set<String> = itineraries
    .flatMap(
        transform = AirSearchResponse.Itinerary::trips,
    )
    .flatMap(
        transform = AirSearchResponse.Trip::routes,
    )
    .flatMap(
        transform = AirSearchResponse.Trip.Route::segments,
    )
    .map(
        transform = AirSearchResponse.Trip.Route.Segment::marketingAirline,
    )
    .map {
        // Names are the keys that filterToAirCompany later matches, so they must stay the
        // marketing airline names.
        it.name
    }
    .toSet()

/**
 * One departure airport name per itinerary: the first segment of the first route of the first
 * trip. An itinerary with no trips throws.
 */
private fun AirSearchResponse.getDepartureAirports(): Set<String> = itineraries
    .map { itinerary ->
        itinerary.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureAirport.name
                }
            }
        }
    }
    .toSet()

/**
 * For each itinerary that reaches arrivalCity, takes the arrival airport name of the last segment
 * of the first route in that trip. Itineraries that never reach it contribute nothing. last()
 * throws on a route with no segments.
 */
private fun AirSearchResponse.getArrivalAirports(
    arrivalCity: String,
): Set<String> = itineraries
    .mapNotNull { itinerary ->
        val segmentIndex = itinerary.getIndexTripArrivalAirport(arrivalCity = arrivalCity)
        // -1 from getIndexTripArrivalAirport means the itinerary never reaches arrivalCity.
        if (segmentIndex != -1) {
            // The name is never null, so firstNotNullOf stops at the first route of the trip.
            itinerary.trips[segmentIndex].routes.firstNotNullOf { route ->
                route.segments.last().arrivalAirport.name
            }
        } else {
            // null entries are dropped by mapNotNull.
            null
        }
    }
    .toSet()

/**
 * Reorders tickets only when the sorting kind changed, or when isChange is true and the list is
 * non-empty. Otherwise the list is returned in its current order. sortedBy is stable, so equal
 * keys keep their earlier relative order.
 */
private fun List<Ticket>.sorting(
    newSorting: Sorting,
    oldSorting: Sorting,
    isChange: Boolean,
) = when (newSorting) {
    // PRICE orders by the cheapest trip price of each ticket, not by the ticket price field.
    Sorting.PRICE -> {
        // With the same kind and isChange false, the order is left as it is.
        if (newSorting != oldSorting || (isChange && isNotEmpty())) sortedBy {
                ticket ->
            ticket.trips.minOf { it.price }
        } else this
    }
    // DURATION orders by the sum of all trip durations, including the return trip.
    Sorting.DURATION -> {
        if (newSorting != oldSorting || (isChange && isNotEmpty())) sortedBy {
                ticket ->
                ticket.trips.sumOf { it.duration }
        } else this
    }
    // DEPARTURE_TIME orders by the earliest segment departure in any trip. minOf throws if a
    // ticket has a trip, route or segment list that is empty.
    Sorting.DEPARTURE_TIME -> {
        if (newSorting != oldSorting || (isChange && isNotEmpty()))
            sortedBy { ticket ->
                ticket.trips.minOf {
                    it.routes.minOf { route -> 
                        route.segments.minOf {
                            segment -> 
                            segment.departureTime
                        }
                    }
                }
            }
        else this
    }

}

/**
 * The filter runs only when the new list is non-empty and either no old list is given or it
 * differs from the old one. With multi, a ticket stays when any segment's marketing airline is
 * selected. Without it, every segment's airline must be selected. Example: selection [X] and
 * segments flown by X and Y: kept with multi, dropped without.
 */
private fun List<Ticket>.filterToAirCompany(
    newAirCompanies: List<String>,
    multi: Boolean,
    oldAirCompanies: List<String>?,
) = if ((newAirCompanies != oldAirCompanies) && newAirCompanies.isNotEmpty() && (oldAirCompanies != null) || (newAirCompanies.isNotEmpty() && (oldAirCompanies == null))) {
    // multi widens the match from all segments to any segment.
    if (multi) filter { it.trips.any { trip -> trip.routes.any { route -> route.segments.any { segment -> newAirCompanies.contains(segment.marketingAirline.name) } } } }
    else filter { ticket -> ticket.trips.all { trip -> trip.routes.all { route -> route.segments.all { segment -> newAirCompanies.contains(segment.marketingAirline.name) } } } }
} else {
    // An empty or unchanged selection returns the list as is.
    this
}

/**
 * The same run condition as filterToAirCompany. The lambda either returns a Boolean or throws, so
 * an empty first route throws NoSuchElementException and does not fall through to the next route.
 */
private fun List<Ticket>.filterToDepartureAirport(
    newDepartureAirports : List<String>,
    oldDepartureAirports : List<String>?,
) = if ((newDepartureAirports != oldDepartureAirports) && newDepartureAirports.isNotEmpty() && (oldDepartureAirports != null) || (newDepartureAirports.isNotEmpty() && (oldDepartureAirports == null))) {
    // Проверяется только первый сегмент первого маршрута первого рейса
    filter { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let { segment -> segment.departureAirport.name in newDepartureAirports }
                    ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
            }
        }
    }
} else {
    // An empty or unchanged selection returns the list as is.
    this
}

/**
 * The same run condition and shape as filterToDepartureAirport, but it compares the arrival
 * airport name of that first segment with the selected names.
 */
private fun List<Ticket>.filterToArrivalAirport(
    newArrivalAirports : List<String>,
    oldArrivalAirports : List<String>?,
) = if ((newArrivalAirports != oldArrivalAirports) && newArrivalAirports.isNotEmpty() && (oldArrivalAirports != null) || (newArrivalAirports.isNotEmpty() && (oldArrivalAirports == null))) {
    // Проверяется только первый сегмент первого маршрута первого рейса
    filter { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let { segment -> segment.arrivalAirport.name in newArrivalAirports }
                    ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
            }
        }
    }
} else {
    // An empty or unchanged selection returns the list as is.
    this
}

/**
 * The same run condition as the other list filters. A ticket stays when some segment has a
 * positive changeDuration and its connectionAirport is selected.
 */
private fun List<Ticket>.filterToConnectionAirport(newConnectionAirports : List<String>, oldConnectionAirports : List<String>?,) =
    if ((newConnectionAirports != oldConnectionAirports) && newConnectionAirports.isNotEmpty() && (oldConnectionAirports != null) || (newConnectionAirports.isNotEmpty() && (oldConnectionAirports == null))) {
        // Segments from trips before the arrival trip count here only if their changeDuration,
        // including the gap derived in the Tickets branch, is positive.
        filter {
            ticket -> ticket.trips.any { trip -> trip.routes.any { route -> route.segments.any { segment -> segment.changeDuration > 0 && newConnectionAirports.contains(segment.connectionAirport) } } }
        }
    } else {
        // An empty or unchanged selection returns the list as is.
        this
    }

/**
 * The condition is true exactly when newMaxConnectionTime is non-null; the old value does not
 * change the outcome. changeDuration on a Ticket already includes the gaps between trips derived
 * in the Tickets branch. Example: waits of 3600 and 5400 seconds total 9000, which is 150 minutes
 * and passes a limit of 150.
 */
private fun List<Ticket>.filterToMaxConnectionTime (
    newMaxConnectionTime : Long?,
    oldMaxConnectionTime: Long?,
    arrivalCity: String,
) = if ((newMaxConnectionTime != oldMaxConnectionTime) && (newMaxConnectionTime != null) ||  (newMaxConnectionTime != null)){
    // A ticket with its arrival trip after the first sums the waits of every trip up to and
    // including that one. Otherwise only the first route of the first trip is summed.
    filter { ticket ->
        val arrivalTripIndex = ticket.getIndexTripArrivalAirport(arrivalCity)

        // Both 0 and -1 fall to the else branch.
        if (arrivalTripIndex > 0) {
            // subList excludes its end index, so arrivalTripIndex + 1 includes the arrival trip.
            val changeDurations = ticket.trips.subList(0, arrivalTripIndex+1).flatMap {
                it.routes.flatMap {
                        route ->
                    route.segments.flatMap {
                        segment ->
                        listOf(segment.changeDuration)
                    }
                }
            }

            (changeDurations.sum() / 60) <= newMaxConnectionTime
        } else {
            // Учитывается только первый маршрут первого рейса
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.sumOf { segment -> segment.changeDuration }
                } / 60 <= newMaxConnectionTime
            }
        }
    }
} else this

/**
 * Mirror of filterToMaxConnectionTime with a lower bound. It runs whenever newMinConnectionTime is
 * non-null, and sums seconds and divides by 60 the same way.
 */
private fun List<Ticket>.filterToMinConnectionTime(
    newMinConnectionTime: Long?,
    oldMinConnectionTime: Long?,
    arrivalCity: String
): List<Ticket> {
    // The old value does not affect this condition.
    return if (
        newMinConnectionTime != oldMinConnectionTime &&
        newMinConnectionTime != null ||
        newMinConnectionTime != null
    ) {
        // The sequence is lazy, and toList below collects the result.
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            // A positive index means earlier trips lead to the arrival trip, so their waits count
            // toward the total.
            if (indexTripArrivalAirport > 0) {
                // Connection time of all trips up to and including the one reaching the arrival city
                val transitTime = ticket.trips
                    .subList(0, indexTripArrivalAirport + 1)
                    .map { trip -> trip.routes.map { route -> route.segments.map { segment -> segment.changeDuration } } }
                    .flatten().flatten().sum()
                // Integer division truncates, so 5999 seconds count as 99 minutes.
                transitTime / 60 >= newMinConnectionTime!!
            } else {
                // Only the first route of the first trip is summed. With no trips or routes, a
                // NoSuchElementException is thrown.
                val transitTime = ticket.trips.firstOrNull()?.routes?.firstOrNull()?.segments?.run {
                    var sumOfTransitTime = 0L
                    this.forEach { segment -> sumOfTransitTime += segment.changeDuration }
                    sumOfTransitTime
                } ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
                // The same truncated minute comparison as the branch above, applied to the first
                // route only.
                transitTime / 60 >= newMinConnectionTime!!
            }
        }.toList()
    } else this
}

/**
 * Keeps tickets whose travel time in minutes is at least the bound. It runs whenever
 * newMinTripTime is non-null. The time is chosen as in getTravelTime, except that a multi-trip
 * ticket that never reaches arrivalCity is rejected here.
 */
private fun List<Ticket>.filterToMinTripTime(
    newMinTripTime: Long?,
    oldMinTripTime: Long?,
    arrivalCity: String
): List<Ticket> {
    return if (
        newMinTripTime != oldMinTripTime &&
        newMinTripTime != null ||
        newMinTripTime != null
    ) {
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            // This and the next value are city names, despite being named airports. When they
            // match, the journey ends where it began.
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            // For a journey that ends where it began, the sum of trip durations is used, excluding
            // time spent at the destination.
            if (departureAirport == destinationAirport) {
                var duration = 0L
                ticket.trips.forEach { trip ->
                    trip.run { duration += this.duration }
                }
                duration / 60 >= newMinTripTime!!
            } else {
                if (ticket.trips.size != 1) {
                    // A multi-trip ticket that never reaches arrivalCity is rejected here rather
                    // than kept.
                    if (indexTripArrivalAirport == -1) return@filter false
                    // Elapsed time runs from the first departure to the arrival trip's last
                    // landing, so waits between trips are included.
                    val arrivalTime = ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
                    val departureTime = ticket.trips.firstNotNullOf { trip ->
                        trip.routes.firstNotNullOf { route ->
                            route.segments.firstNotNullOf { segment ->
                                segment.departureTime
                            }
                        }
                    }
                    (arrivalTime - departureTime) / 60 >= newMinTripTime!!

                } else {
                    // A single trip is judged by its own duration.
                    var duration = 0L
                    ticket.trips.forEach { trip ->
                        trip.run { duration += this.duration }
                    }
                    // duration is in seconds, and division by 60 gives minutes, as in the bound.
                    duration / 60 >= newMinTripTime!!
                }
            }
        }.toList()
    } else this
}

/**
 * Mirror of filterToMinTripTime with an upper bound, using the same three ways of choosing the
 * time.
 */
private fun List<Ticket>.filterToMaxTripTime(
    newMaxTripTime: Long?,
    oldMaxTripTime: Long?,
    arrivalCity: String
): List<Ticket> {
    // The condition is true exactly when newMaxTripTime is non-null.
    return if (
        newMaxTripTime != oldMaxTripTime &&
        newMaxTripTime != null ||
        newMaxTripTime != null
    ) {
        // Same case split as the minimum filter, compared with <=.
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            if (departureAirport == destinationAirport) {
                var duration = 0L
                ticket.trips.forEach { trip ->
                    trip.run { duration += this.duration }
                }
                duration / 60 <= newMaxTripTime!!
            } else {
                if (ticket.trips.size != 1) {
                    // Tickets whose arrival trip cannot be found are rejected.
                    if (indexTripArrivalAirport == -1) return@filter false
                    val arrivalTime = ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
                    val departureTime = ticket.trips.firstNotNullOf { trip ->
                        trip.routes.firstNotNullOf { route ->
                            route.segments.firstNotNullOf { segment ->
                                segment.departureTime
                            }
                        }
                    }
                    (arrivalTime - departureTime) / 60 <= newMaxTripTime!!

                } else {
                    var duration = 0L
                    ticket.trips.forEach { trip ->
                        trip.run { duration += this.duration }
                    }
                    duration / 60 <= newMaxTripTime!!
                }
            }
        }.toList()
    } else this
}

/**
 * Keeps tickets whose first departure, as a minute of the day, is at or before the bound. The
 * condition is true exactly when the bound is non-null.
 */
private fun List<Ticket>.filterToMaxDepartureTime(
    newMaxDepartureTime: Int?,
    oldMaxDepartureTime: Int?
): List<Ticket> {
    // The old value has no effect on whether this filter runs.
    return if (
        newMaxDepartureTime != oldMaxDepartureTime &&
        newMaxDepartureTime != null ||
        newMaxDepartureTime != null
    ) {
        // The first segment of the first route of the first trip decides. An empty first route
        // throws, since the inner firstNotNullOf finds nothing.
        asSequence().filter { ticket ->
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureTimeOfDay <= newMaxDepartureTime!! }
                }
            }
        }.toList()
    } else this
}

/**
 * Lower-bound mirror of filterToMaxDepartureTime on the same first segment.
 */
private fun List<Ticket>.filterToMinDepartureTime(
    newMinDepartureTime: Int?,
    oldMinDepartureTime: Int?
): List<Ticket> {
    // The filter runs whenever newMinDepartureTime is non-null.
    return if (
        newMinDepartureTime != oldMinDepartureTime &&
        newMinDepartureTime != null ||
        newMinDepartureTime != null
    ) {
        // The comparison is inclusive, so a departure at exactly the bound minute is kept.
        asSequence().filter { ticket ->
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureTimeOfDay >= newMinDepartureTime!! }
                }
            }
        }.toList()
    } else this
}

/**
 * Keeps tickets whose chosen arrival minute is at or before the bound. The segment is chosen as in
 * getArrivalTimes, so the filter and the bounds shown in the filter screen refer to the same
 * arrival.
 */
private fun List<Ticket>.filterToMaxArrivalTime(
    newMaxArrivalTime: Int?,
    oldMaxArrivalTime: Int?,
    arrivalCity: String
): List<Ticket> {
    // The condition is true exactly when newMaxArrivalTime is non-null.
    return if (
        newMaxArrivalTime != oldMaxArrivalTime &&
        newMaxArrivalTime != null ||
        newMaxArrivalTime != null
    ) {
        // The cities are compared first. The arrival trip index is used only when the journey does
        // not end where it began.
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            if (departureAirport == destinationAirport) {
                // For a journey that ends where it began, the last segment of the outbound route
                // is used. first() throws on empty trips or routes.
                ticket.trips.first().routes.first().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!

            } else {
                if (indexTripArrivalAirport != -1) {
                    // The arrival trip's last landing is compared.
                    ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!
                } else {
                    // Fallback when arrivalCity is never reached: the same segment as the first
                    // case.
                    ticket.trips.first().routes.first().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!
                }
            }
        }.toList()
    } else this
}

/**
 * Lower-bound mirror of filterToMaxArrivalTime with the same three-case choice of segment. It runs
 * whenever newMinArrivalTime is non-null.
 */
private fun List<Ticket>.filterToMinArrivalTime(
    newMinArrivalTime: Int?,
    oldMinArrivalTime: Int?,
    arrivalCity: String,
): List<Ticket> {
    // The old value does not change whether the filter runs.
    if (
        (newMinArrivalTime != oldMinArrivalTime && newMinArrivalTime != null) ||
        newMinArrivalTime != null
    ) {
        // Uses a plain filter instead of a sequence. The result is the same list of kept tickets.
        return filter {
            // The arrival trip index is read for each ticket.
            val indexTripArrivalPoint = it.getIndexTripArrivalAirport(arrivalCity)
            val departureCity = it.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment ->
                        segment.departureCity
                    }
                }
            }
            val arrivalPoint = it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            // For a journey that ends where it began, the end of the outbound route is compared.
            if (departureCity == arrivalPoint) {
                it.trips.first().routes.first().segments.last().arrivalTimeOfDay >= newMinArrivalTime!!
            } else if (indexTripArrivalPoint != -1) {
                 // After the null check above, newMinArrivalTime is smart-cast here, so no !! is
                 // needed.
                 it.trips[indexTripArrivalPoint].routes.last().segments.last().arrivalTimeOfDay >= newMinArrivalTime
            } else {
                it.trips.first().routes.first().segments.last().arrivalTimeOfDay >= newMinArrivalTime!!
            }
        }
    }
    // Reached only when the bound is null, leaving the list unchanged.
    return this
}

/**
 * The list run condition matches filterToAirCompany. For a journey that ends where it began, every
 * route's segment count must map to a selected kind. An outbound route with 1 segment and a return
 * with 2 needs both WITHOUT and SINGLE. Otherwise the segments of all trips up to the arrival trip
 * are counted together. Tickets that never reach arrivalCity are dropped.
 */
private fun List<Ticket>.filterToConnections(
    newConnections: List<Connections>,
    oldConnections: List<Connections>?,
    arrivalCity: String,
): List<Ticket> {
        if (
            (newConnections != oldConnections && newConnections.isNotEmpty() && oldConnections != null) ||
            (newConnections.isNotEmpty() && oldConnections == null)
        ) {
            // The filtered list is returned only inside the guard; otherwise control falls through
            // to return this.
            return filter {
                // var is needed because the index is incremented in place below.
                var indexTripArrivalPoint = it.getIndexTripArrivalAirport(arrivalCity)
                val departureCity = it.trips.firstNotNullOf { trip ->
                    trip.routes.firstNotNullOf { route ->
                        route.segments.firstNotNullOf { segment ->
                            segment.departureCity
                        }
                    }
                }
                // The final arrival city of the ticket, or null if any level is empty.
                val arrivalPoint = it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
                if (departureCity == arrivalPoint) {
                    // Every route must pass, so one route of an unselected kind rejects the
                    // ticket.
                    it.trips.all {
                        it.routes.all {
                            // A route with zero segments maps to null, which is never in
                            // newConnections, so it fails.
                            newConnections.contains(convertToConnection(it.segments.size))
                        }
                    }
                } else if (indexTripArrivalPoint != -1) {
                    // Example: trip 0 with 2 segments and trip 1 with 1 segment that reaches
                    // arrivalCity gives 3, which is MULTI.
                    newConnections.contains (
                        it.trips.subList(0, ++indexTripArrivalPoint).map {
                            it.routes.map {
                                it.segments.map {
                                    it
                                }
                            }.flatten()
                        }.flatten().size.let { convertToConnection(it) }
                    )
                } else {
                    // A ticket that never reaches arrivalCity and does not end where it began
                    // never matches.
                    false
                }
            }
        }

    // Reached only when the run condition fails, leaving the list unchanged.
    return this
}

// Maps the number of segments to the connection kind.
private fun convertToConnection(size: Int): Connections? {
    // Counts map as 1 to WITHOUT, 2 to SINGLE and 3 or more to MULTI.
    return when(size) {
        1 -> Connections.WITHOUT
        2 -> Connections.SINGLE
        else -> {
            if (size > 2) {
                Connections.MULTI
            } else {
                // Zero or a negative count maps to null, which never equals a selected kind.
                null
            }
        }
    }
}

/**
 * The condition is true exactly when newBaggageStatus is non-null. A ticket with custom fares
 * needs one matching custom fare. Otherwise every trip needs at least one matching fare.
 */
private fun List<Ticket>.filterToBaggageStatus(
    newBaggageStatus: FareStatus?,
    oldBaggageStatus: FareStatus?,
): List<Ticket> {
    if (
        (newBaggageStatus != oldBaggageStatus && newBaggageStatus != null) ||
        (newBaggageStatus != null)
    ) {
        // Tickets are judged on their custom fares when they have any, and on trip fares only when
        // they have none.
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.isBaggageIncluded == newBaggageStatus
                }
            } else {
                // all over trips means one trip without a matching fare drops the whole ticket.
                it.trips.all {
                    it.fares.any {
                        it.isBaggageIncluded == newBaggageStatus
                    }
                }
            }
        }
    }

    // A null status returns the list unchanged.
    return this
}

/**
 * The same custom-then-trip rule as the baggage filter, but a fare matches when its refund status
 * is in the list. An empty list applies no filter.
 */
private fun List<Ticket>.filterToRefundStatus(
    refundStatus: List<FareStatus>,
): List<Ticket> {
    if (refundStatus.isNotEmpty()) {
        // The filtered list is returned only when statuses are selected.
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.isTicketRefundable in refundStatus
                }
            } else {
                // With no custom fares, every trip must keep at least one fare with a listed
                // status.
                it.trips.all {
                    it.fares.any {
                        it.isTicketRefundable in refundStatus
                    }
                }
            }
        }
    }
    // An empty list returns the tickets unchanged.
    return this
}

/**
 * Only the first block whose bounds are set runs, because each block returns. Both bounds give an
 * inclusive range, otherwise the single bound is used. Prices are compared as Float. Example:
 * fares {90, 150} with a range of 100 to 200 keep the ticket through 150.
 */
private fun List<Ticket>.filterToPrice(
    minPrice: Float?,
    maxPrice: Float?,
): List<Ticket> {
    // With both bounds present, the two single-bound blocks below are never reached.
    if (minPrice != null && maxPrice != null) {
        // A single fare must lie within both bounds; one fare above the minimum and another below
        // the maximum is not enough.
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() >= minPrice && it.price.toFloat() <= maxPrice
                }
            } else {
                // With no custom fares, every trip needs a fare within the range.
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() >= minPrice && it.price.toFloat() <= maxPrice
                    }
                }
            }
        }
    }

    // Reached only when maxPrice is null, so the lower bound alone applies.
    if (minPrice != null) {
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() >= minPrice
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() >= minPrice
                    }
                }
            }
        }
    }

    // Reached only when minPrice is null.
    if (maxPrice != null) {
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() <= maxPrice
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() <= maxPrice
                    }
                }
            }
        }
    }

    // With neither bound, the list is returned unchanged.
    return this
}

/**
 * Drops fares below the lower bound. Used on custom fares and trip fares before the ticket price
 * is recomputed.
 */
private fun List<Ticket.Fare>.filterToFareMinPrice(
    minPrice: Float?,
): List<Ticket.Fare> {
    if (minPrice != null) {
        return filter {
            // Compares the fare price directly against the Float bound, without converting it to
            // Float as filterToPrice does.
            it.price >= minPrice
        }
    }
    return this
}

/**
 * Drops fares above the upper bound, inclusive of the bound itself.
 */
private fun List<Ticket.Fare>.filterToFareMaxPrice(
    maxPrice: Float?,
): List<Ticket.Fare> {
    if (maxPrice != null) {
        return filter {
            // A fare priced exactly at the bound stays.
            it.price <= maxPrice
        }
    }
    return this
}

/**
 * Keeps only fares whose baggage status equals the selected one. A null selection keeps all of
 * them.
 */
private fun List<Ticket.Fare>.filterToFareBaggageStatus(
    baggageStatus: FareStatus?,
): List<Ticket.Fare> {
    if (baggageStatus != null) {
        return filter {
            // Fares whose baggage status is null never match a selected status.
            it.isBaggageIncluded == baggageStatus
        }
    }
    return this
}

/**
 * Keeps only fares whose refund status is in the list. An empty list keeps all of them.
 */
private fun List<Ticket.Fare>.filterToFareRefundStatus(
    refundStatus: List<FareStatus>,
): List<Ticket.Fare> {
    if (refundStatus.isNotEmpty()) {
        return filter {
            // Membership is tested against the selected list, so a fare with an unlisted status is
            // dropped.
            it.isTicketRefundable in refundStatus
        }
    }
    return this
}

// Minutes elapsed since the start of the day.
private fun getMinutesOfDay(date: Kalendar): Int {
    // time is treated as a Duration: whole days are removed, then whole hours, then the remainder
    // is read as minutes. Example: 1 day 10 h 25 min 40 s gives days 1, hours 10 and minutes 25,
    // so the result is 625.
    val time = date.time
    // Whole days are counted so they can be removed and the result stays within one day.
    val days = time.toInt(DurationUnit.DAYS)
    // Hours left after removing whole days.
    val hours = (time - days.toDuration(DurationUnit.DAYS)).toInt(DurationUnit.HOURS)
    // Seconds below a minute are truncated by toInt, so 25 min 40 s counts as 25.
    return hours * 60 + (time - days.toDuration(DurationUnit.DAYS) - hours.toDuration(DurationUnit.HOURS)).toInt(DurationUnit.MINUTES)
}
