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

/**
 * Each message returns the new state with a set of effects to run. An empty set means the change
 * is purely local.
 */
private val internalUpdater = Update<ResultState, ResultInternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        is ResultInternalMsg.RequestAirports -> {
            // The query is stored before the response arrives. The Airports effect fetches results
            // for this exact query.
            state.copy(header = state.header.copy(query = msg.query)) to setOf(
                ResultEffect.Airports(msg.query)
            )
        }
        is ResultInternalMsg.ResponseAirports -> {
            // Only the outcome is kept in the operation. The airports are read from the response
            // separately.
            val operation = msg.response.fold(
                ifLeft = { Operation.Failure(Unit) },
                ifRight = { Operation.Success(Unit) }
            )
            // Each found location is followed by its child locations
            val airports = msg.response.mapLeft { null }.take()
                ?.flatMap { airport ->
                    listOf(Airport(airport.locationId, airport.city, airport.code, airport.name)) +
                        airport.childLocation.map { location ->
                            Airport(location.locationId, location.city, location.code, location.name)
                        }
                } ?: emptyList()
            // On failure the list is empty and the operation is Failure, so a stale list from an
            // earlier query is never kept.
            state.copy(
                header = state.header.copy(
                    airports = ResultState.Header.Airports(operation, airports)
                )
            ) to emptySet()
        }
        is ResultInternalMsg.SelectAirportFrom -> {
            // The id is looked up only in the current airport list. An unknown id, for example one
            // from a list already replaced by a newer query, leaves the state unchanged and sends
            // no analytics.
            val check = state.header.airports.airports.find { it.id == msg.id }
            // Returns early from the Update lambda, so no effect is sent for an unknown id.
            if (check == null) return@Update state to emptySet()
            (state.copy(header = state.header.copy(checkAirportFrom = check))) to setOf(
                ResultEffect.SendAnalyticEvent(
                    AirAnalyticEvent.Search.CityChosen(
                        analytic = SearchEvent.Companion.CityAnalytic.Departure(
                            value = check.city
                        )
                    )
                )
            )
        }
        is ResultInternalMsg.SelectAirportTo -> {
            // Same lookup rule as for departure. The analytic event reports the arrival city.
            val check = state.header.airports.airports.find { it.id == msg.id }
            // Returns early with no effect when the id is not in the current list.
            if (check == null) return@Update state to emptySet()
            (state.copy(header = state.header.copy(checkAirportTo = check))) to setOf(
                ResultEffect.SendAnalyticEvent(
                    AirAnalyticEvent.Search.CityChosen(
                        analytic = SearchEvent.Companion.CityAnalytic.Arrival(
                            value = check.city
                        )
                    )
                )
            )
        }
        // A plain swap. Either side may be null, and a null is swapped like any other value.
        ResultInternalMsg.ExchangeSelectAirports -> state.copy(
            header = state.header.copy(
                checkAirportFrom = state.header.checkAirportTo,
                checkAirportTo = state.header.checkAirportFrom,
            )
        ) to emptySet()
        is ResultInternalMsg.SelectEmployeesCount -> {
            // Stored as given. It is sent as personCount with the next search.
            state.copy(header = state.header.copy(employeesCount = msg.count)) to emptySet()
        }
        is ResultInternalMsg.SelectInDate -> {
            // The outbound date is required, unlike the return date below.
            state.copy(header = state.header.copy(checkInDate = msg.date.toLocalDateTime())) to emptySet()
        }
        is ResultInternalMsg.SelectOutDate -> {
            // A null date clears the return date, and the next search is one-way.
            state.copy(header = state.header.copy(checkOutDate = msg.date?.toLocalDateTime())) to emptySet()
        }
        is ResultInternalMsg.SelectTariffType -> {
            // Used only when the next search body is built. It is not applied to results already
            // shown.
            state.copy(header = state.header.copy(tariffType = msg.tariff)) to emptySet()
        }
        // Same effect as selecting a null return date: the next search has only the outbound
        // route.
        ResultInternalMsg.CleanCalendarBack -> {
            state.copy(header = state.header.copy(checkOutDate = null)) to emptySet()
        }
        // Starting a search clears the previous results and sets the filter bounds and the
        // selection back to fixed defaults. This way no old tickets or filters carry over while
        // the new request is in flight.
        ResultInternalMsg.SearchTickets -> {
            // Both airports are required. The !! uses in this branch rely on this check, because
            // state is not reassigned here.
            if (state.header.checkAirportFrom == null || state.header.checkAirportTo == null) return@Update state to emptySet()

            // One outbound route, plus a reversed return route when a return date is set. Airport
            // codes are left empty, so routes are given by the city code and name of the chosen
            // Airport. Dates are sent as "yyyy-MM-dd".
            val itinerary = buildList {
                // Outbound leg from the departure airport to the arrival airport on checkInDate.
                add(
                    AirSearchBody.Route(
                        arrivalCityCode = state.header.checkAirportTo!!.code,
                        arrivalCityName = state.header.checkAirportTo!!.name,
                        arrivalAirportCode = "",
                        departureCityCode = state.header.checkAirportFrom!!.code,
                        departureCityName = state.header.checkAirportFrom!!.name,
                        departureAirportCode = "",
                        departureDate = state.header.checkInDate.format("yyyy-MM-dd")
                    )
                )

                // listOfNotNull yields zero or one return route, so a one-way search has a single
                // route.
                addAll(
                    listOfNotNull(state.header.checkOutDate).map { date ->
                        AirSearchBody.Route(
                            arrivalCityCode = state.header.checkAirportFrom!!.code,
                            arrivalCityName = state.header.checkAirportFrom!!.name,
                            arrivalAirportCode = "",
                            departureCityCode = state.header.checkAirportTo!!.code,
                            departureCityName = state.header.checkAirportTo!!.name,
                            departureAirportCode = "",
                            departureDate = date.format("yyyy-MM-dd")
                        )
                    }
                )
            }
            (state.copy(
                operation = Operation.Preparing,
                isCartOpen = null,
                filter = state.filter.copy(
                    core = state.filter.core.copy(
                        departureCity = state.header.checkAirportFrom!!.city,
                        arrivalCity = state.header.checkAirportTo!!.city,

                        // set predefined data
                        minPrice = 0f,
                        maxPrice = 0f,
                        fareBaggage = emptyList(),
                        fareRefund = emptyList(),
                        connections = listOf(
                            Connections.WITHOUT,
                            Connections.SINGLE,
                            Connections.MULTI
                        ),
                        minConnectionTime = 0L,
                        maxConnectionTime = 0L,
                        connectionAirport = emptySet(),
                        minDepartureTime = 0,
                        maxDepartureTime = 84924,
                        minArrivalTime = 0,
                        maxArrivalTime = 84924,
                        minTravelTime = 0L,
                        maxTravelTime = 0L,
                        airCompany = emptySet(),
                        departureAirport = emptySet(),
                        arrivalAirport = emptySet()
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
                filteredTickets = null
            )) to setOf(
                ResultEffect.SearchTickets(
                    body = AirSearchBody(
                        tariffType = state.header.tariffType.name.lowercase().replaceFirstChar {
                            // The enum name is lowercased and its first letter is title-cased,
                            // e.g. ECONOMY becomes "Economy". The title case follows the device's
                            // default locale.
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        },
                        isFlexDate = false,
                        isDirect = false,
                        itinerary = itinerary,
                        personCount = state.header.employeesCount
                    )
                )
            )
        }
        is ResultInternalMsg.Tickets -> {
            // Success or failure only. The payload itself is read separately below.
            val operation = msg.response.fold(
                ifLeft = { Operation.Failure(Unit) },
                ifRight = { Operation.Success(Unit) }
            )

            // On failure `it` is null, and every bound falls back to a default: prices 0,
            // departure and arrival 0 to 1440, connection and travel times 0. Only INCLUDED
            // baggage statuses are kept. Durations use integer division by 60, so 5400 becomes 90
            // and 59 becomes 0.
            val newFilterState = msg.response.mapLeft { null }.take().let {
                val allPrices = it?.getPrices()
                val allDepartureTimes = it?.getDepartureTimes()
                // Reads the arrival city that SearchTickets stored in filter.core. The new core
                // built below takes its cities from the header instead.
                val allArrivalTimes = it?.getArrivalTimes(state.filter.core.arrivalCity)
                val allTravelTimes = it?.getTravelTime(state.filter.core.arrivalCity)
                val allDurationsConnection = it?.getDurationConnection(state.filter.core.arrivalCity)

                state.filter.copy(
                    core = state.filter.core.copy(
                        departureCity = state.header.checkAirportFrom?.city ?: "",
                        arrivalCity = state.header.checkAirportTo?.city ?: "",
                        minPrice = allPrices?.minOrNull()?.toFloat() ?: 0f,
                        maxPrice = allPrices?.maxOrNull()?.toFloat() ?: 0f,
                        fareBaggage = it
                            ?.getFaresBaggage()
                            ?.filter { status ->
                                status == FareStatus.INCLUDED
                            } ?: emptyList(),
                        fareRefund = it?.getFaresRefund() ?: emptyList(),
                        connectionAirport = it?.getAirportConnections() ?: emptySet(),
                        minConnectionTime = (allDurationsConnection?.minOrNull()?.div(60) ?: 0L),
                        maxConnectionTime = (allDurationsConnection?.maxOrNull()?.div(60) ?: 0L),
                        minDepartureTime = allDepartureTimes?.minOrNull() ?: 0,
                        maxDepartureTime = allDepartureTimes?.maxOrNull() ?: 1440,
                        minArrivalTime = allArrivalTimes?.minOrNull() ?: 0,
                        maxArrivalTime = allArrivalTimes?.maxOrNull() ?: 1440,
                        minTravelTime = allTravelTimes?.minOrNull()?.div(60) ?: 0L,
                        maxTravelTime = allTravelTimes?.maxOrNull()?.div(60) ?: 0L,
                        airCompany = it?.getCompanies() ?: emptySet(),
                        departureAirport = it?.getDepartureAirports() ?: emptySet(),
                        arrivalAirport = it?.getArrivalAirports(state.filter.core.arrivalCity) ?: emptySet()
                    )
                )
            }

            // A failed response leaves tickets null. Itineraries are ordered by trip count, fewest
            // first. sortedWith is stable, so itineraries with equal counts keep the response
            // order.
            val newTicketState = msg.response.mapLeft { null }.take()?.let { response ->
                ResultState.Tickets(
                    searchId = response.searchId,
                    itineraries = response.itineraries
                        .sortedWith(compareBy { it.trips.size })
                        .map { itinerary ->
                            // Index of the first trip that reaches the arrival city
                            val iterIndex = itinerary.trips.indexOfFirst { trips ->
                                trips.routes.any { route ->
                                    route.segments.any {
                                        // Trips are matched by comparing city names with
                                        // filter.core.arrivalCity, which SearchTickets set from
                                        // the arrival airport's city. If no segment matches,
                                        // iterIndex is -1, and no trip is treated as leading on to
                                        // a later trip.
                                        it.arrivalCity == state.filter.core.arrivalCity
                                    }
                                }
                            }
                            // Builds the entity for one itinerary. Each segment's transfer flags
                            // and change time depend on where its trip lies relative to iterIndex.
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
                                                                    isBusyMode = segment.changeDuration > 0 || tripIndex + 1 <= iterIndex,
                                                                    isInternalFlight = segment.changeDuration == 0L && tripIndex + 1 <= iterIndex,
                                                                    isTransfer1 = (segment.changeDuration == 0L && tripIndex + 1 <= iterIndex && segment.arrivalAirport.name != itinerary.trips[tripIndex + 1].routes[0].segments[0].departureAirport.name) || (seq + 1 in route.segments.indices && segment.arrivalAirport.name != route.segments[seq + 1].departureAirport.name),
                                                                    isTransfer2 = (segment.changeDuration == 0L && seq - 1 < 0 && tripIndex - 1 >= 0 && tripIndex <= iterIndex && segment.departureAirport.name != itinerary.trips[tripIndex - 1].routes.last().segments.last().arrivalAirport.name) || (seq - 1 >= 0 && segment.departureAirport.name != route.segments[seq - 1].arrivalAirport.name),
                                                                    transferCity = when {
                                                                        // The city is set only where a change happens:
                                                                        // either the segment has a positive change time, or
                                                                        // its trip leads on to another trip before the
                                                                        // arrival city. Otherwise it is null.
                                                                        segment.changeDuration > 0 -> {
                                                                            segment.arrivalCity
                                                                        }
                                                                        // tripIndex + 1 <= iterIndex holds only for trips
                                                                        // before the first trip that reaches the arrival
                                                                        // city. Their last stop is therefore a change, not
                                                                        // the destination.
                                                                        tripIndex + 1 <= iterIndex -> {
                                                                            segment.arrivalCity
                                                                        }
                                                                        else -> {
                                                                            null
                                                                        }
                                                                    },
                                                                    transferAirport = when {
                                                                        // Follows the same two conditions as transferCity,
                                                                        // so the city and the airport are either both set or
                                                                        // both null.
                                                                        segment.changeDuration > 0 -> {
                                                                            segment.arrivalAirport.name
                                                                        }
                                                                        tripIndex + 1 <= iterIndex -> {
                                                                            segment.arrivalAirport.name
                                                                        }
                                                                        else -> {
                                                                            null
                                                                        }
                                                                    },
                                                                    changeDuration = when {
                                                                        // A positive changeDuration from the response is
                                                                        // kept as is. It takes priority over the gap
                                                                        // computed between trips.
                                                                        segment.changeDuration > 0 -> {
                                                                            segment.changeDuration
                                                                        }
                                                                        // This trip comes before the trip that reaches the
                                                                        // arrival city, so the wait is measured from this
                                                                        // segment's arrival to the first departure of the
                                                                        // next trip. Example: arrival 36000 and next
                                                                        // departure 43200 give 7200. The index tripIndex + 1
                                                                        // is always in range because it is at most
                                                                        // iterIndex. routes[0] and segments[0] of that trip
                                                                        // must exist.
                                                                        tripIndex + 1 <= iterIndex -> {
                                                                            val nextSegment = itinerary
                                                                                .trips[tripIndex + 1]
                                                                                .routes[0]
                                                                                .segments[0]
                                                                            // Times are read as seconds elsewhere in this
                                                                            // mapping (toDuration with SECONDS), so the
                                                                            // difference is in seconds too.
                                                                            val start = segment.arrivalTime
                                                                            val end = nextSegment.departureTime

                                                                            end - start
                                                                        }
                                                                        else -> {
                                                                            // Zero means no change at this segment.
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
                                                                    arrivalTimeInt = getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS))),
                                                                    departureAirport = Ticket.Trip.Route.Segment.DepartureAirport(
                                                                        id = segment.departureAirport.id,
                                                                        name = segment.departureAirport.name
                                                                    ),
                                                                    departureCity = segment.departureCity,
                                                                    departureCityCode = segment.departureCityCode,
                                                                    departureTime = segment.departureTime,
                                                                    departureTimeInt = getMinutesOfDay(kalendar(segment.departureTime.toDuration(DurationUnit.SECONDS))),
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
                                    // With custom fares, the price is the cheapest custom fare.
                                    // Otherwise it is the sum of the cheapest fare of each trip.
                                    // Example: trips with fares [100, 150] and [80] give 180.
                                    // minOf throws NoSuchElementException on an empty list, so
                                    // each trip needs at least one fare here.
                                    itinerary.customFares.isNotEmpty() -> itinerary.customFares.minOf {
                                        (it.price.totalPrice)
                                    }
                                    else -> itinerary.trips.sumOf { it.fares.minOf { (it.price.totalPrice) } }
                                }
                            )
                        }
                )
            }

            // A new result drops any filtered list, so filters must be applied again to see a
            // filtered view.
            state.copy(
                operation = operation,
                filter = newFilterState,
                tickets = newTicketState,
                filteredTickets = null
            ) to emptySet()
        }
        // Resets the selection to the same defaults SearchTickets uses. The filter bounds in core
        // and the full tickets are kept. Only the filtered list is dropped.
        ResultInternalMsg.FilterClear -> {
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
                filteredTickets = null
            ) to emptySet()
        }
        // Reapplies the stored selection with null fallbacks. Itineraries are filtered first, then
        // the fares inside each remaining ticket, then prices are recomputed and the list is
        // sorted. Sorting comes last so it sees the recomputed prices.
        ResultInternalMsg.FilterUpdate -> {
            state.copy(
                filteredTickets = state.tickets?.let { tickets ->
                    tickets.copy(
                        itineraries = tickets.itineraries
                            .filterToAirCompany(
                                airCompanies = state.filter.selected.airCompany,
                                isMultiCompany = state.filter.selected.multiAirCompany,
                                fallback = null
                            )
                            .filterToDepartureAirport(airports = state.filter.selected.departureAirport, fallback = null)
                            .filterToArrivalAirport(airports = state.filter.selected.arrivalAirport, fallback = null)
                            .filterToMaxDepartureTime(time = state.filter.selected.maxDepartureTime, fallback = null)
                            .filterToMinDepartureTime(time = state.filter.selected.minDepartureTime, fallback = null)
                            .filterToMaxArrivalTime(
                                time = state.filter.selected.maxArrivalTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinArrivalTime(
                                time = state.filter.selected.minArrivalTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToConnections(
                                connections = state.filter.selected.connections,
                                arrivalCity = state.filter.core.arrivalCity,
                                fallback = null
                            )
                            .filterToMaxConnectionTime(
                                time = state.filter.selected.maxConnectionTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinConnectionTime(
                                time = state.filter.selected.minConnectionTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMinTripTime(
                                time = state.filter.selected.minTravelTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToMaxTripTime(
                                time = state.filter.selected.maxTravelTime,
                                fallback = null,
                                arrivalCity = state.filter.core.arrivalCity
                            )
                            .filterToConnectionAirport(airports = state.filter.selected.connectionAirport, fallback = null)
                            .filterToBaggageStatus(baggageStatus = state.filter.selected.baggageStatus, fallback = null)
                            .filterToRefundStatus(refundStatuses = state.filter.selected.refundStatus)
                            .filterToPrice(
                                minPrice = state.filter.selected.minPrice,
                                maxPrice = state.filter.selected.maxPrice
                            )
                            .map { ticket ->
                                Ticket(
                                    id = ticket.id,
                                    customFares = ticket
                                        .customFares
                                        .filterToFareMinPrice(value = state.filter.selected.minPrice)
                                        .filterToFareMaxPrice(value = state.filter.selected.maxPrice)
                                        .filterToFareBaggageStatus(baggageStatus = state.filter.selected.baggageStatus)
                                        .filterToFareRefundStatus(refundStatuses = state.filter.selected.refundStatus),
                                    trips = ticket.trips.map { trip ->
                                        Ticket.Trip(
                                            id = trip.id,
                                            duration = trip.duration,
                                            price = trip.price,
                                            fares = trip
                                                .fares
                                                .filterToFareMinPrice(value = state.filter.selected.minPrice)
                                                .filterToFareMaxPrice(value = state.filter.selected.maxPrice)
                                                .filterToFareBaggageStatus(baggageStatus = state.filter.selected.baggageStatus)
                                                .filterToFareRefundStatus(refundStatuses = state.filter.selected.refundStatus),
                                            routes = trip.routes,
                                            travelPolicy = trip.travelPolicy
                                        )
                                    },
                                    price = when {
                                        // The price is recomputed from the fares that survived the
                                        // filters above. A ticket's shown price can therefore rise
                                        // when its cheaper fares are filtered out.
                                        ticket.customFares.isNotEmpty() -> ticket.customFares.minOf {
                                            (it.price)
                                        }
                                        else -> ticket.trips.sumOf { it.fares.minOf { (it.price) } }
                                    }
                                )
                            }
                            .sorting(
                                sorting = state.filter.selected.sorting,
                                default = state.filter.core.sorting.first,
                                emptyDefault = false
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

            // Filters with the incoming values and passes the current selection as the fallback.
            // The selection is replaced only after this, so the fallback is always the previous
            // selection. The refund and price filters take no fallback.
            val ticketState = state.tickets?.let { tickets ->
                tickets.copy(
                    itineraries = tickets.itineraries
                        .filterToAirCompany(
                            airCompanies = msg.value.airCompany,
                            isMultiCompany = msg.value.multiAirCompany,
                            fallback = state.filter.selected.airCompany
                        )
                        .filterToDepartureAirport(
                            airports = msg.value.departureAirport,
                            fallback = state.filter.selected.departureAirport
                        )
                        .filterToArrivalAirport(
                            airports = msg.value.arrivalAirport,
                            fallback = state.filter.selected.arrivalAirport
                        )
                        .filterToMaxDepartureTime(
                            time = msg.value.maxDepartureTime,
                            fallback = state.filter.selected.maxDepartureTime
                        )
                        .filterToMinDepartureTime(
                            time = msg.value.minDepartureTime,
                            fallback = state.filter.selected.minDepartureTime
                        )
                        .filterToMaxArrivalTime(
                            time = msg.value.maxArrivalTime,
                            fallback = state.filter.selected.maxArrivalTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinArrivalTime(
                            time = msg.value.minArrivalTime,
                            fallback = state.filter.selected.minArrivalTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToConnections(
                            connections = msg.value.connections,
                            arrivalCity = state.filter.core.arrivalCity,
                            fallback = state.filter.selected.connections
                        )
                        .filterToMaxConnectionTime(
                            time = msg.value.maxConnectionTime,
                            fallback = state.filter.selected.maxConnectionTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinConnectionTime(
                            time = msg.value.minConnectionTime,
                            fallback = state.filter.selected.minConnectionTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMinTripTime(
                            time = msg.value.minTravelTime,
                            fallback = state.filter.selected.minTravelTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToMaxTripTime(
                            time = msg.value.maxTravelTime,
                            fallback = state.filter.selected.maxTravelTime,
                            arrivalCity = state.filter.core.arrivalCity
                        )
                        .filterToConnectionAirport(
                            airports = msg.value.connectionAirport,
                            fallback = state.filter.selected.connectionAirport
                        )
                        .filterToBaggageStatus(
                            baggageStatus = msg.value.baggageStatus,
                            fallback = state.filter.selected.baggageStatus
                        )
                        .filterToRefundStatus(
                            refundStatuses = msg.value.refundStatus
                        )
                        .filterToPrice(
                            minPrice = msg.value.minPrice,
                            maxPrice = msg.value.maxPrice
                        )
                        .map { ticket ->
                            Ticket(
                                id = ticket.id,
                                customFares = ticket
                                    .customFares
                                    .filterToFareMinPrice(value = msg.value.minPrice)
                                    .filterToFareMaxPrice(value = msg.value.maxPrice)
                                    .filterToFareBaggageStatus(baggageStatus = msg.value.baggageStatus)
                                    .filterToFareRefundStatus(refundStatuses = msg.value.refundStatus),
                                trips = ticket.trips.map { trip ->
                                    Ticket.Trip(
                                        id = trip.id,
                                        duration = trip.duration,
                                        price = trip.price,
                                        fares = trip
                                            .fares
                                            .filterToFareMinPrice(value = msg.value.minPrice)
                                            .filterToFareMaxPrice(value = msg.value.maxPrice)
                                            .filterToFareBaggageStatus(baggageStatus = msg.value.baggageStatus)
                                            .filterToFareRefundStatus(refundStatuses = msg.value.refundStatus),
                                        routes = trip.routes,
                                        travelPolicy = trip.travelPolicy
                                    )
                                },
                                price = when {
                                    ticket.customFares.isNotEmpty() -> ticket.customFares.minOf {
                                        (it.price)
                                    }
                                    else -> ticket.trips.sumOf { it.fares.minOf { (it.price) } }
                                }
                            )
                        }
                        .sorting(
                            sorting = msg.value.sorting,
                            default = state.filter.selected.sorting,
                            emptyDefault = result.isNotEmpty()
                        )
                )
            }

            // The whole selection is replaced by the incoming value, including fields not compared
            // above.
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

            // The unfiltered tickets are kept, so a later FilterClear or FilterUpdate starts again
            // from the full result.
            state.copy(
                filteredTickets = ticketState,
                filter = state.filter.copy(selected = selectedFilterState)
            ) to emptySet()
        }
        is ResultInternalMsg.ShowResultOperation -> {
            // Sets the cart flag directly. SearchTickets resets it to null.
            state.copy(isCartOpen = msg.value) to emptySet()
        }
        is ResultInternalMsg.ToCartResponse -> {
            // The cart is marked open only on success. A notification is always shown, error or
            // approve. The badge update is added only on success, because setOfNotNull drops the
            // null from the failure branch.
            state.copy(isCartOpen = msg.response.isRight()) to setOfNotNull(
                msg.response.fold(
                    ifLeft = {
                        ResultEffect.ShowInAppNotification(
                            value = R.string.air_error,
                            type = SolvatecSnackbarLayout.NotificationType.Error
                        )
                    },
                    ifRight = {
                        ResultEffect.ShowInAppNotification(
                            value = R.string.air_add,
                            type = SolvatecSnackbarLayout.NotificationType.Approve(
                                drawableId = DesignR.drawable.basket
                            )
                        )
                    }
                ),
                msg.response.fold(
                    ifLeft = { null },
                    ifRight = {
                        ResultEffect.SendOutputEvent(
                            value = ResultOutputEvent.UpdateBadge
                        )
                    }
                )
            )
        }
        is ResultInternalMsg.SelectBaggageStatus -> {
            // Choosing the status that is already selected clears it to null, so the same message
            // toggles the status on and off.
            val selectedStatus = state.filter.selected.baggageStatus
            val baggageStatus = if (selectedStatus == msg.status) null else msg.status
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(baggageStatus = baggageStatus)
                )
            ) to emptySet()
        }
        is ResultInternalMsg.SelectConnections -> {
            // Toggles membership: a selected connection type is removed, an unselected one is
            // added. Removal drops only the first match.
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
            // The whole list is compared. Sending the same list again clears the selection, and a
            // different list replaces it rather than merging with it.
            val selectedStatus = state.filter.selected.refundStatus
            val refundStatus = if (selectedStatus == msg.statuses) emptyList() else msg.statuses
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(refundStatus = refundStatus)
                )
            ) to emptySet()
        }
    }
}
