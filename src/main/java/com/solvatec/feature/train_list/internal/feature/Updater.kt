/*
 * Two update functions drive a train search screen. Each takes a message and the current ListState
 * and returns a copied state paired with a set of effects to run. externalUpdater handles user
 * actions: it records header choices, wraps many actions unchanged into output or analytics
 * effects, and on a search clears earlier results and emits a ticket search effect.
 * internalUpdater folds responses into state: station suggestions, search results that also fill
 * the filter's bounds, and applied filter selections. Trains are kept twice: trains holds every
 * result of the last search, and filterTrains is the list shown after filtering and sorting,
 * always rebuilt from trains by the private list extensions at the end.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.specs.train.bodyes.TrainSearchBody
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_list.TrainListAnalytics
import com.solvatec.feature.train_list.internal.feature.ListState.Train
import com.solvatec.feature.train_list.internal.feature.ListState.Train.Car

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take

import stg.datetime.calendar.kalendar
import stg.datetime.calendar.timeToMinutes
import stg.datetime.datetime.format

/**
 * Every branch here returns emptySet, so responses and filter applications only change state and
 * never start further work.
 */
internal val internalUpdater: Update<ListState, ListInternalMsg, ListEffect> = Update { msg, state ->
    when (msg) {
        is ListInternalMsg.ResponseStations -> {
            // A Left response gives Failure, and its station list ends up empty because
            // rightOrNull yields null and orEmpty turns that into an empty list. A Right response
            // maps each entry to a TrainStation. Either way the previous suggestions are replaced,
            // while checkStationFrom and checkStationTo keep their values.
            state.copy(
                header = state.header.copy(
                    stations = ListState.Header.Stations(
                        statusOperation = when (msg.response) {
                            is Either.Left -> Operation.Failure(Unit)
                            is Either.Right -> Operation.Success(Unit)
                        },
                        stations = msg.response
                            .rightOrNull()
                            ?.map { response ->
                                TrainStation(
                                    name = response.name,
                                    code = response.code,
                                    hint = response.hint,
                                    baseCode = response.baseCode,
                                )
                            }
                            .orEmpty(),
                    )
                ),
            ) to emptySet()
        }

        is ListInternalMsg.ShowResultOperation -> {
            // SearchTickets in externalUpdater resets this field to null before each new search.
            state.copy(resultOperation = msg.value) to emptySet()
        }

        is ListInternalMsg.Tickets -> {
            // A Left response gives null here, so the else branch only marks the operation as
            // failed and leaves trains, filterTrains and filter bounds as they are.
            val ticketsResponse = msg.response.rightOrNull()
            if (ticketsResponse != null) {
                // Within each train, cars are ordered by ascending minimalCost total. A missing
                // local date gives null for the date field and 0 for the matching OfDay field.
                // Trains are ordered by departureDateLocal, and a null trains list becomes an
                // empty list.
                val trains = ticketsResponse.trains
                    ?.map { train ->
                        ListState.Train(
                            trainId = train.trainId,
                            trainName = train.trainName,
                            trainNumber = train.trainNumber,
                            travelTime = train.travelTime?.kalendar(),
                            arrivalDate = train.arrivalDate?.kalendar(),
                            arrivalDateLocal = train.arrivalDateLocal?.kalendar(),
                            arrivalDateLocalOfDay = train.arrivalDateLocal
                                ?.kalendar()
                                ?.timeToMinutes()
                                ?: 0,
                            departureDate = train.departureDate?.kalendar(),
                            departureDateLocal = train.departureDateLocal?.kalendar(),
                            departureDateLocalOfDay = train.departureDateLocal
                                ?.kalendar()
                                ?.timeToMinutes()
                                ?: 0,
                            route = train.route,
                            stationFrom = train.stationFrom,
                            stationTo = train.stationTo,
                            cars = train.cars
                                .sortedBy { car -> car.minimalCost.total }
                                .map { car ->
                                    Train.Car(
                                        freePlaces = car.freePlaces,
                                        minimalCost = car.minimalCost.total,
                                        type = car.type,
                                        typeIndex = car.typeIndex,
                                    )
                                },
                            travelPolicy = Train.TravelPolicy(
                                apply = train.travelPolicy.apply,
                                errors = train.travelPolicy.errors
                            ),
                        )
                    }
                    ?.sortedBy { train -> train.departureDateLocal }
                    .orEmpty()

                // Bounds are computed from the raw response, not from the mapped list. For
                // example, two trains with car totals 1200, 3400 and 900 give minPrice 900 and
                // maxPrice 3400. Time bounds use timeToMinutes values, with 0 for a missing date,
                // and a null or empty trains list gives 0 for every bound. trains and filterTrains
                // start out identical, so nothing is filtered until FilterApply.
                state.copy(
                    statusOperation = Operation.Success(Unit),
                    searchId = ticketsResponse.id,
                    filter = state.filter.copy(
                        core = state.filter.core.copy(
                            minPrice = ticketsResponse.trains?.minOfOrNull { train ->
                                train.cars.minOf { car -> car.minimalCost.total }
                            } ?: 0f,
                            maxPrice = ticketsResponse.trains?.maxOfOrNull { train ->
                                train.cars.maxOf { car -> car.minimalCost.total }
                            } ?: 0f,
                            minDepartureTime = ticketsResponse.trains?.minOfOrNull { train ->
                                train.departureDateLocal?.kalendar()?.timeToMinutes() ?: 0
                            } ?: 0,
                            maxDepartureTime = ticketsResponse.trains?.maxOfOrNull { train ->
                                train.departureDateLocal?.kalendar()?.timeToMinutes() ?: 0
                            } ?: 0,
                            minArrivalTime = ticketsResponse.trains?.minOfOrNull { train ->
                                train.arrivalDateLocal?.kalendar()?.timeToMinutes() ?: 0
                            } ?: 0,
                            maxArrivalTime = ticketsResponse.trains?.maxOfOrNull { train ->
                                train.arrivalDateLocal?.kalendar()?.timeToMinutes() ?: 0
                            } ?: 0,
                            types = ticketsResponse.trains?.flatMap { train ->
                                train.cars.map { it.type }
                            }?.toSet().orEmpty(),
                        )
                    ),
                    trains = trains,
                    filterTrains = trains,
                ) to emptySet()
            } else {
                // The failed search leaves statusOperation as Failure; results cleared by
                // SearchTickets stay empty.
                state.copy(statusOperation = Operation.Failure(Unit)) to emptySet()
            }
        }

        is ListInternalMsg.FilterApply -> {
            // oldValue is the selection before this message; it feeds both the change check below
            // and the sorting decision.
            val oldValue = state.filter.selected
            val newValue = msg.value

            // Previously selected values that the new selection changes
            val selectChanges = listOfNotNull(
                oldValue.minPrice.takeIf { it != newValue.minPrice },
                oldValue.maxPrice.takeIf { it != newValue.maxPrice },
                oldValue.minDepartureTime.takeIf { it != newValue.minDepartureTime },
                oldValue.maxDepartureTime.takeIf { it != newValue.maxDepartureTime },
                oldValue.minArrivalTime.takeIf { it != newValue.minArrivalTime },
                oldValue.maxArrivalTime.takeIf { it != newValue.maxArrivalTime },
                oldValue.type.takeIf { it != newValue.type },
            )

            // Filtering always starts from state.trains, not filterTrains, so loosening a bound
            // brings hidden trains back. A train first survives if any of its cars is in the price
            // range, then the time and type filters apply. Then each surviving train's cars are
            // pruned to that range, so a train kept for one cheap car shows only its in-range
            // cars. Sorting runs last.
            val trains = state.trains
                .filterToPrice(newValue.minPrice, newValue.maxPrice)
                .filterToMaxDepartureTime(newValue.maxDepartureTime, state.filter.selected.maxDepartureTime)
                .filterToMinDepartureTime(newValue.minDepartureTime, state.filter.selected.minDepartureTime)
                .filterToMaxArrivalTime(newValue.maxArrivalTime, state.filter.selected.maxArrivalTime)
                .filterToMinArrivalTime(newValue.minArrivalTime, state.filter.selected.minArrivalTime)
                .filterToType(newValue.type, state.filter.selected.type)
                .map { train ->
                    train.copy(
                        cars = train.cars
                            .filterToCarMaxPrice(newValue.maxPrice)
                            .filterToCarMinPrice(newValue.minPrice)
                    )
                }
                .sorting(
                    newSorting = newValue.sorting,
                    oldSorting = state.filter.selected.sorting,
                    isChange = selectChanges.isNotEmpty()
                )

            // Each selected field takes the message's value, including nulls that remove a bound.
            // Core bounds, trains and searchId are left untouched.
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(
                        sorting = newValue.sorting,
                        travelPolicy = newValue.travelPolicy,
                        minPrice = newValue.minPrice,
                        maxPrice = newValue.maxPrice,
                        minDepartureTime = newValue.minDepartureTime,
                        maxDepartureTime = newValue.maxDepartureTime,
                        minArrivalTime = newValue.minArrivalTime,
                        maxArrivalTime = newValue.maxArrivalTime,
                        type = newValue.type
                    )
                ),
                filterTrains = trains,
            ) to emptySet()
        }
    }
}

/**
 * Handles user actions. Several branches return the state unchanged and only wrap the message's
 * data into a SendOutputEvent or SendAnalyticEvent effect.
 */
internal val externalUpdater: Update<ListState, ListExternalMsg, ListEffect> = Update { msg, state ->
    when (msg) {
        is ListExternalMsg.RequestStations -> {
            // The typed query is stored and sent unchanged in the Stations effect; matching
            // stations come back through ResponseStations in internalUpdater.
            state.copy(
                header = state.header.copy(
                    textSearchStation = msg.query,
                )
            ) to setOf(
                ListEffect.Stations(msg.query)
            )
        }

        is ListExternalMsg.OutputStationFrom -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputStationFrom(msg.code)
            )
        )

        is ListExternalMsg.OutputStationTo -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputStationTo(msg.code)
            )
        )

        // This object message carries no data, so the output event is also a plain object.
        ListExternalMsg.OutputExchangeStations -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputExchangeStations
            )
        )

        is ListExternalMsg.OutputRequestStations -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputRequestStations(msg.query)
            )
        )

        is ListExternalMsg.OutputEmployeesCount -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputEmployeesCount(msg.count)
            )
        )

        // Only the two chosen stations are swapped; the suggestion list and the typed text stay as
        // they are, and no effect is sent.
        ListExternalMsg.ExchangeSelectStations -> state.copy(
            header = state.header.copy(
                checkStationFrom = state.header.checkStationTo,
                checkStationTo = state.header.checkStationFrom,
            )
        ) to emptySet()


        is ListExternalMsg.OutputInDate -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.OutputInDate(
                    date = msg.date
                )
            )
        )

        is ListExternalMsg.ProcessAnalyticEvent -> state to setOf(
            ListEffect.SendAnalyticEvent(msg.event)
        )

        is ListExternalMsg.SelectStationFrom -> {
            // The code is looked up only among the current suggestions, and find takes the first
            // match if codes repeat. A code that is not in the list changes nothing and sends no
            // analytics.
            val station = state.header.stations.stations.find { it.code == msg.code }
            if (station != null) {
                state.copy(
                    header = state.header.copy(
                        checkStationFrom = station,
                    )
                ) to setOf(
                    ListEffect.SendAnalyticEvent(
                        TrainListAnalytics.CityChosen(
                            city = SearchEvent.Companion.CityAnalytic.Departure(station.name)
                        )
                    )
                )
            } else {
                state to emptySet()
            }
        }

        is ListExternalMsg.SelectStationTo -> {
            // This mirrors SelectStationFrom, but fills checkStationTo and reports the city as an
            // Arrival analytic.
            val station = state.header.stations.stations.find { it.code == msg.code }
            if (station != null) {
                state.copy(
                    header = state.header.copy(
                        checkStationTo = station,
                    )
                ) to setOf(
                    ListEffect.SendAnalyticEvent(
                        TrainListAnalytics.CityChosen(
                            city = SearchEvent.Companion.CityAnalytic.Arrival(station.name)
                        )
                    )
                )
            } else {
                state to emptySet()
            }
        }

        is ListExternalMsg.SelectEmployeesCount -> {
            // The count is only stored here; it is read later as travellers when SearchTickets
            // builds the request body.
            state.copy(
                header = state.header.copy(
                    employeesCount = msg.count
                )
            ) to emptySet()
        }

        is ListExternalMsg.SelectInDate -> {
            // The date is stored as given and formatted only when SearchTickets builds the
            // request.
            state.copy(
                header = state.header.copy(
                    checkInDate = msg.date
                )
            ) to emptySet()
        }

        ListExternalMsg.SearchTickets -> {
            // A search needs both stations chosen; otherwise the message is ignored and no request
            // is sent. Because state is an immutable snapshot, the non-null check here still holds
            // for the !! reads below.
            if (state.header.checkStationFrom != null && state.header.checkStationTo != null) {
                // Status moves to Preparing, the old result and train lists are cleared, and the
                // selection resets to the same defaults FilterClear uses. The filter core receives
                // the station names, while the request body receives their codes, the date
                // formatted as yyyy-MM-dd and employeesCount as travellers.
                state.copy(
                    statusOperation = Operation.Preparing,
                    resultOperation = null,
                    filter = state.filter.copy(
                        core = state.filter.core.copy(
                            departure = state.header.checkStationFrom!!.name,
                            arrival = state.header.checkStationTo!!.name,
                        ),
                        selected = state.filter.selected.copy(
                            sorting = Sorting.DEPARTURE_TIME,
                            travelPolicy = "",
                            minPrice = null,
                            maxPrice = null,
                            minDepartureTime = null,
                            maxDepartureTime = null,
                            minArrivalTime = null,
                            maxArrivalTime = null,
                            type = emptyList()
                        )
                    ),
                    trains = emptyList(),
                    filterTrains = emptyList(),
                ) to setOf(
                    ListEffect.SearchTickets(
                        body = TrainSearchBody(
                            departureDate = state.header.checkInDate
                                .format("yyyy-MM-dd"),
                            stationFrom = state.header.checkStationFrom!!.code,
                            stationTo = state.header.checkStationTo!!.code,
                            travellers = state.header.employeesCount
                        )
                    )
                )
            } else {
                state to emptySet()
            }
        }

        is ListExternalMsg.Detail -> {
            // The train is searched in filterTrains, so a train hidden by the current filters
            // sends no event. The event carries the searchId of the last successful search, the
            // selected travel policy and trainId converted to a String; typeIndex is passed
            // through from the message without being checked against the train's cars.
            val train = state.filterTrains.find { it.trainId == msg.trainId }
            if (train != null) {
                state to setOf(
                    ListEffect.SendOutputEvent(
                        OutputEvent.Detail(
                            searchId = state.searchId,
                            trainId = msg.trainId.toString(),
                            trainNumber = train.trainNumber,
                            trainName = train.trainName,
                            typeIndex = msg.typeIndex,
                            policy = state.filter.selected.travelPolicy
                        )
                    )
                )
            } else {
                state to emptySet()
            }
        }

        // The whole filter is sent, both the core bounds from the last search and the current
        // selection.
        ListExternalMsg.Filter -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.Filter(state.filter)
            )
        )

        // Resets the selection to the same defaults a new search uses, and the shown list goes back
        // to every train of the last search.
        ListExternalMsg.FilterClear -> {
            // Core bounds and searchId keep their values, so the bounds still describe the last
            // search; no effect is sent.
            state.copy(
                filter = state.filter.copy(
                    selected = state.filter.selected.copy(
                        sorting = Sorting.DEPARTURE_TIME,
                        travelPolicy = "",
                        minPrice = null,
                        maxPrice = null,
                        minDepartureTime = null,
                        maxDepartureTime = null,
                        minArrivalTime = null,
                        maxArrivalTime = null,
                        type = emptyList()
                    )
                ),
                filterTrains = state.trains
            ) to emptySet()
        }

        // State stays unchanged; closing is only reported through the output event.
        ListExternalMsg.Close -> state to setOf(
            ListEffect.SendOutputEvent(
                OutputEvent.Close
            )
        )
    }
}

/**
 * Keeps a train when at least one car's minimalCost lies within the given bounds, both inclusive;
 * a null bound leaves that side open. For example, with 1000..2000 a train with cars 800 and 1500
 * stays, but one with 800 and 2500 is dropped. The order of the list is preserved.
 */
private fun List<Train>.filterToPrice(
    minPrice: Float?,
    maxPrice: Float?,
): List<Train> = when {
    minPrice != null && maxPrice != null -> filter { train ->
        train.cars.any {
            it.minimalCost >= minPrice && it.minimalCost <= maxPrice
        }
    }

    minPrice != null -> filter { train ->
        train.cars.any {
            it.minimalCost >= minPrice
        }
    }

    maxPrice != null -> filter { train ->
        train.cars.any {
            it.minimalCost <= maxPrice
        }
    }

    else -> this
}

/**
 * Prunes cars inside one train, with an inclusive lower bound; null returns the list as is.
 */
private fun List<Car>.filterToCarMinPrice(
    minPrice: Float?,
): List<Car> = when {
    minPrice != null -> filter { car ->
        car.minimalCost >= minPrice
    }

    else -> this
}

/**
 * Same as the minimum version, but inclusive upper bound on minimalCost.
 */
private fun List<Car>.filterToCarMaxPrice(
    maxPrice: Float?,
): List<Car> = when {
    maxPrice != null -> filter { car ->
        car.minimalCost <= maxPrice
    }

    else -> this
}

private fun List<Train>.filterToMinArrivalTime(
    newMinArrivalTime: Int?,
    oldMinArrivalTime: Int?,
): List<Train> {
    // The whole condition is true exactly when the new bound is non-null, because the right side
    // of || decides on its own, so the old value never changes the result. A train with a missing
    // arrival has 0 in arrivalDateLocalOfDay, so it fails any positive minimum.
    return if (newMinArrivalTime != oldMinArrivalTime && newMinArrivalTime != null || newMinArrivalTime != null) {
        filter { it.arrivalDateLocalOfDay >= newMinArrivalTime }
    } else {
        this
    }
}

private fun List<Train>.filterToMaxArrivalTime(
    newMaxArrivalTime: Int?,
    oldMaxArrivalTime: Int?,
): List<Train> {
    // Like the minimum version, this filters exactly when the new bound is non-null; the bound is
    // inclusive, and 0 from a missing arrival always passes it.
    return if (newMaxArrivalTime != oldMaxArrivalTime && newMaxArrivalTime != null || newMaxArrivalTime != null) {
        filter { it.arrivalDateLocalOfDay <= newMaxArrivalTime }
    } else {
        this
    }
}

private fun List<Train>.filterToMaxDepartureTime(
    newMaxDepartureTime: Int?,
    oldMaxDepartureTime: Int?,
): List<Train> {
    // Filters exactly when the new bound is non-null, keeping trains whose departureDateLocalOfDay
    // is at most the bound.
    return if (newMaxDepartureTime != oldMaxDepartureTime && newMaxDepartureTime != null || newMaxDepartureTime != null) {
        filter { it.departureDateLocalOfDay <= newMaxDepartureTime }
    } else {
        this
    }
}

private fun List<Train>.filterToMinDepartureTime(
    newMinDepartureTime: Int?,
    oldMinDepartureTime: Int?,
): List<Train> {
    // Filters exactly when the new bound is non-null, keeping trains whose departureDateLocalOfDay
    // is at least the bound.
    return if (newMinDepartureTime != oldMinDepartureTime && newMinDepartureTime != null || newMinDepartureTime != null) {
        filter { it.departureDateLocalOfDay >= newMinDepartureTime }
    } else {
        this
    }
}

private fun List<Train>.filterToType(
    newType: List<String>,
    oldType: List<String>?,
): List<Train> {
    // The condition reduces to newType being non-empty, so an empty list means no type filter. A
    // train stays if any of its cars has one of the listed types, and its cars are not pruned by
    // type.
    return if (newType != oldType && newType.isNotEmpty() && oldType != null || newType.isNotEmpty()) {
        filter { train -> train.cars.any { car -> car.type in newType } }
    } else {
        this
    }
}

private fun List<Train>.sorting(
    newSorting: Sorting,
    oldSorting: Sorting,
    isChange: Boolean,
): List<Train> {
    // When departure sorting is kept and no previously set field changed, the filtered list keeps
    // the order of state.trains, because filter preserves order.
    return if (newSorting != oldSorting || isChange || newSorting != Sorting.DEPARTURE_TIME) {
        // Keys come from the trains' own fields, and sortedBy is stable, so trains with equal keys
        // keep their previous relative order.
        when (newSorting) {
            Sorting.DEPARTURE_TIME -> sortedBy { it.departureDateLocalOfDay }
            Sorting.ARRIVAL_TIME -> sortedBy { it.arrivalDateLocalOfDay }
            // Duration is the difference of the two OfDay values; for example, departure 480 and
            // arrival 750 give a key of 270.
            Sorting.DURATION -> sortedBy { it.arrivalDateLocalOfDay - it.departureDateLocalOfDay }
            // After price pruning, every train still has the car that let it pass filterToPrice,
            // so this minimum is taken over in-range cars when a price bound is set.
            Sorting.PRICE -> sortedBy { train -> train.cars.minOf { it.minimalCost } }
        }
    } else {
        this
    }
}
