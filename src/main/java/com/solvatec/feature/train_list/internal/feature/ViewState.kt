/*
 * Turns the feature's ListState into the display-ready ListViewState, inside a StateTransform that
 * closes over a ResourceManager. Each invoke reads one state snapshot. It collapses Operation
 * values into OperationStatus and the nullable result flag into ResultOperation. It then formats
 * the header strings, builds a filter summary that picks a plural string by count, and maps every
 * filtered train into a Train row with travel time, date strings, route fragments and per-car seat
 * labels. Nothing is kept between calls: all localised text comes from resourceManager lookups on
 * each new state.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState.Filter
import com.solvatec.feature.train_list.internal.feature.ListViewState.Header
import com.solvatec.feature.train_list.internal.feature.ListViewState.Train
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.calendar.dateDayOfMonth
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek3
import stg.datetime.calendar.dateTimeOfDay
import stg.datetime.calendar.getTimeFromDate
import stg.datetime.datetime.format
import stg.presentation.formatters.capitaliseFirstChar
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * The returned transform captures only resourceManager, so one instance can map successive states
 * in any order.
 */
internal fun listStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<ListState, ListViewState> {
    override suspend fun invoke(state: ListState): ListViewState {
        // The filter counts as empty only when all six bounds are null and the type collection is
        // empty; takeIf turns an empty type into null so listOfNotNull drops it. Sorting and
        // travelPolicy are not checked, so changing only them leaves filterIsEmpty true. The same
        // list is rebuilt for filter.count, which then equals the number of set criteria. For
        // example, minPrice and maxPrice set with an empty type gives count 2 and apply true.
        val filterIsEmpty = listOfNotNull(
            state.filter.selected.minPrice,
            state.filter.selected.maxPrice,
            state.filter.selected.minDepartureTime,
            state.filter.selected.maxDepartureTime,
            state.filter.selected.minArrivalTime,
            state.filter.selected.maxArrivalTime,
            state.filter.selected.type.takeIf { it.isNotEmpty() },
        ).isEmpty()
        // Without active filters every train counts as shown
        val shownTrainsCount = if (filterIsEmpty) state.trains.size else state.filterTrains.size
        // The filter text joins two plural-picked parts with a space. The shown part receives
        // shownTrainsCount and trains.size. It uses shown1 for 1 or any count ending in 1 outside
        // 11 to 19 (21, 101), and shown2 otherwise (0, 5, 11, 22). The tickets suffix looks only
        // at trains.size: tickets1 for exactly 1, tickets2 for other counts ending in 1, tickets3
        // for the rest. So 21 shown of 25 gives shown1 with (21, 25), then tickets3.
        return ListViewState(
            statusOperation = when (state.statusOperation) {
                // This when is an expression with no else branch, so adding an Operation subtype
                // stops it compiling until a branch is added here and in the stations mapping.
                Operation.Preparing -> OperationStatus.Preparing
                is Operation.Failure -> OperationStatus.Failure
                is Operation.Success -> OperationStatus.Success
            },
            resultOperation = when (state.resultOperation) {
                // The nullable Boolean gives three cases, so an absent result (NOTHING) stays
                // distinct from an explicit false (FAILURE).
                true -> ResultOperation.SUCCESS
                false -> ResultOperation.FAILURE
                null -> ResultOperation.NOTHING
            },
            header = Header(
                stations = Header.Stations(
                    statusOperation = when (state.header.stations.statusOperation) {
                        is Operation.Failure -> OperationStatus.Failure
                        // Station suggestions carry their own status, separate from the
                        // screen-level statusOperation above.
                        Operation.Preparing -> OperationStatus.Preparing
                        is Operation.Success -> OperationStatus.Success
                    },
                    stations = state.header.stations.stations.map {
                        // Suggestions are copied field for field, without the hyphen handling that
                        // the checked stations get.
                        Header.Station(
                            name = it.name,
                            code = it.code,
                            hint = it.hint,
                        )
                    },
                ),
                // A zero-width space after the hyphen allows the name to wrap there
                checkStationFrom = state.header.checkStationFrom
                    ?.name
                    ?.let {
                        // Only the first hyphen gets the zero-width space, because substringBefore
                        // and substringAfter both split at the first '-'. So "a-b-c" becomes "a-",
                        // the zero-width space, then "b-c". A null station or name gives an empty
                        // string.
                        if (it.contains('-')) {
                            "${it.substringBefore('-')}-\u200B${it.substringAfter('-')}"
                        } else {
                            it
                        }
                    }
                    ?: "",
                checkStationTo = state.header.checkStationTo
                    ?.name
                    ?.let {
                        // Same first-hyphen rule as checkStationFrom.
                        if (it.contains('-')) {
                            "${it.substringBefore('-')}-\u200B${it.substringAfter('-')}"
                        } else {
                            it
                        }
                    }
                    ?: "",
                checkInDate = state.header.checkInDate,
                dateIn = state.header.checkInDate.format("d MMMM"),
                employeesCount = state.header.employeesCount,
                employeesInfo = when (state.header.employeesCount) {
                    // The count picks one of three strings: 1, 2 to 4, or 5 to 10, and the count
                    // is passed as the format argument. Any other count, including 0 or 11, yields
                    // an empty label. travellersInfo below repeats this date and count logic, so
                    // any change must be made in both places.
                    1 -> resourceManager.string(R.string.train_list_travellers1, state.header.employeesCount)
                    in 2..4 -> resourceManager.string(R.string.train_list_travellers2, state.header.employeesCount)
                    in 5..10 -> resourceManager.string(R.string.train_list_travellers3, state.header.employeesCount)
                    else -> ""
                },
                textSearchAirport = state.header.textSearchStation,
            ),
            travellersInfo = "${
                state.header.checkInDate.format("d MMMM")
            }, ${
                when (state.header.employeesCount) {
                    1 -> resourceManager.string(R.string.train_list_travellers1, state.header.employeesCount)
                    in 2..4 -> resourceManager.string(R.string.train_list_travellers2, state.header.employeesCount)
                    in 5..10 -> resourceManager.string(R.string.train_list_travellers3, state.header.employeesCount)
                    else -> ""
                }
            }",
            filter = Filter(
                sorting = state.filter.selected.sorting,
                text = "${
                    when (shownTrainsCount) {
                        1 -> resourceManager.string(
                            R.string.train_list_filter_shown1,
                            shownTrainsCount,
                            state.trains.size,
                        )
                        in 11..19 -> resourceManager.string(
                            R.string.train_list_filter_shown2,
                            shownTrainsCount,
                            state.trains.size,
                        )
                        else -> {
                            if (shownTrainsCount % 10 == 1) {
                                resourceManager.string(
                                    R.string.train_list_filter_shown1,
                                    shownTrainsCount,
                                    state.trains.size,
                                )
                            } else if (
                                shownTrainsCount % 100 == 1 &&
                                shownTrainsCount % 10 != 11
                            ) {
                                resourceManager.string(
                                    R.string.train_list_filter_shown1,
                                    shownTrainsCount,
                                    state.trains.size,
                                )
                            } else if (
                                shownTrainsCount % 1000 == 1 &&
                                shownTrainsCount % 100 != 11
                            ) {
                                resourceManager.string(
                                    R.string.train_list_filter_shown1,
                                    shownTrainsCount,
                                    state.trains.size,
                                )
                            } else {
                                resourceManager.string(
                                    R.string.train_list_filter_shown2,
                                    shownTrainsCount,
                                    state.trains.size,
                                )
                            }
                        }
                    }
                } ${
                    when (state.trains.size) {
                        1 -> resourceManager.string(R.string.train_list_filter_tickets1)
                        in 11..19 -> resourceManager.string(R.string.train_list_filter_tickets3)
                        else -> {
                            if (state.trains.size % 10 == 1) {
                                resourceManager.string(R.string.train_list_filter_tickets2)
                            } else if (
                                state.trains.size % 100 == 1 &&
                                state.trains.size % 10 != 11
                            ) {
                                resourceManager.string(R.string.train_list_filter_tickets2)
                            } else if (
                                state.trains.size % 1000 == 1 &&
                                state.trains.size % 100 != 11
                            ) {
                                resourceManager.string(R.string.train_list_filter_tickets2)
                            } else {
                                resourceManager.string(R.string.train_list_filter_tickets3)
                            }
                        }
                    }
                }",
                available = state.trains.isNotEmpty(),
                apply = filterIsEmpty.not(),
                count = if (filterIsEmpty) 0 else listOfNotNull(
                    state.filter.selected.minPrice,
                    state.filter.selected.maxPrice,
                    state.filter.selected.minDepartureTime,
                    state.filter.selected.maxDepartureTime,
                    state.filter.selected.minArrivalTime,
                    state.filter.selected.maxArrivalTime,
                    state.filter.selected.type.takeIf { it.isNotEmpty() },
                ).size,
            ),
            trains = state.filterTrains.map {
                // Rows come from filterTrains, while the filter text totals use trains, so the two
                // lists can differ in size. A row's travelPolicy is true only when a non-blank
                // policy key is selected and the train's errors map holds that key; a null map
                // gives false.
                Train(
                    trainId = it.trainId,
                    trainTitle = resourceManager.string(
                        R.string.train_list_name,
                        when {
                            // Number and name are joined with " | " only when both are non-blank.
                            // A name without a number gives an empty argument, so the name alone
                            // never reaches the title string.
                            it.trainNumber.isNotBlank() && it.trainName.isNotBlank() ->
                                "${it.trainNumber} | ${it.trainName}"
                            it.trainNumber.isNotBlank() -> it.trainNumber
                            else -> ""
                        },
                    ),
                    travelTime = it.departureDate
                        ?.let { departureDate ->
                            it.arrivalDate
                                ?.minus(departureDate)
                                ?.getTimeFromDate()
                                ?.let {
                                    // The parts come from arrivalDate minus departureDate via
                                    // getTimeFromDate. If either date is null, the whole chain
                                    // falls back to an empty string.
                                    when {
                                        // When days are set with hours or minutes, the full form
                                        // is used even with zero hours or minutes: (1, 0, 30)
                                        // passes 1, 0 and 30.
                                        it.first > 0 && (it.second > 0 || it.third > 0) ->
                                            resourceManager.string(
                                                R.string.train_list_time1,
                                                it.first, it.second, it.third,
                                            )
                                        // With zero days, both hours and minutes are needed here.
                                        // So (0, 2, 0) falls to the hours-only branch and (0, 0,
                                        // 45) to the minutes one.
                                        it.second > 0 && it.third > 0 ->
                                            resourceManager.string(
                                                R.string.train_list_time2,
                                                it.second, it.third,
                                            )
                                        // Reached only with zero hours and minutes, so (1, 0, 0)
                                        // shows the day string alone.
                                        it.first > 0 ->
                                            resourceManager.string(
                                                R.string.train_list_time_d,
                                                it.first,
                                            )
                                        // Reached only with zero days and zero minutes. The else
                                        // below also takes (0, 0, 0) and prints zero minutes.
                                        it.second > 0 ->
                                            resourceManager.string(
                                                R.string.train_list_time_h,
                                                it.second,
                                            )
                                        else ->
                                            resourceManager.string(
                                                R.string.train_list_time_m,
                                                it.third,
                                            )
                                    }
                                }
                                ?: ""
                        }
                        ?: "",
                    arrivalDate = if (it.arrivalDate != it.arrivalDateLocal) {
                        // The plain arrival string is filled only when arrivalDate differs from
                        // arrivalDateLocal. Equal values, including both null, give an empty
                        // string. arrivalDateLocal, by contrast, is always formatted, with empty
                        // parts when null.
                        resourceManager.string(
                            R.string.train_list_date,
                            it.arrivalDate
                                ?.dateDayOfMonthAndDayOfWeek3()
                                ?: "",
                            it.arrivalDate
                                ?.dateTimeOfDay()
                                ?: "",
                        )
                    } else {
                        ""
                    },
                    arrivalDay = it.arrivalDate
                        ?.dateDayOfMonth()
                        ?: "",
                    arrivalTime = it.arrivalDate
                        ?.dateTimeOfDay()
                        ?: "",
                    arrivalDateLocal = resourceManager.string(
                        R.string.train_list_date,
                        it.arrivalDateLocal
                            ?.dateDayOfMonthAndDayOfWeek3()
                            ?: "",
                        it.arrivalDateLocal
                            ?.dateTimeOfDay()
                            ?: "",
                    ),
                    arrivalDayLocal = it.arrivalDateLocal
                        ?.dateDayOfMonth()
                        ?: "",
                    arrivalTimeLocal = it.arrivalDateLocal
                        ?.dateTimeOfDay()
                        ?: "",
                    departureDate = if (it.departureDate != it.departureDateLocal) {
                        // Same rule as arrivalDate: the plain departure string is set only when it
                        // differs from departureDateLocal.
                        resourceManager.string(
                            R.string.train_list_date,
                            it.departureDate
                                ?.dateDayOfMonthAndDayOfWeek3()
                                ?: "",
                            it.departureDate
                                ?.dateTimeOfDay()
                                ?: "",
                        )
                    } else {
                        ""
                    },
                    departureDay = it.departureDate
                        ?.dateDayOfMonth()
                        ?: "",
                    departureTime = it.departureDate
                        ?.dateTimeOfDay()
                        ?: "",
                    departureDateLocal = resourceManager.string(
                        R.string.train_list_date,
                        it.departureDateLocal
                            ?.dateDayOfMonthAndDayOfWeek3()
                            ?: "",
                        it.departureDateLocal
                            ?.dateTimeOfDay()
                            ?: "",
                    ),
                    departureDayLocal = it.departureDateLocal
                        ?.dateDayOfMonth()
                        ?: "",
                    departureTimeLocal = it.departureDateLocal
                        ?.dateTimeOfDay()
                        ?: "",
                    route = listOfNotNull(
                        if (it.route.firstOrNull() == it.stationFrom) {
                            // The route becomes up to seven fragments: first stop, dash,
                            // stationFrom, dash, stationTo, dash, last stop. In marks the
                            // passenger's segment and Out the rest. stationFrom and stationTo,
                            // with their dashes, appear only when they differ from the route's
                            // ends. For route a..d with stationFrom b and stationTo c: Out a, Out
                            // dash, In b, In dash, In c, Out dash, Out d. Comparisons use the raw
                            // strings, before capitalisation.
                            OfRoute.InOfRoute(it.route.firstOrNull()?.capitaliseFirstChar() ?: "")
                        } else {
                            OfRoute.OutOfRoute(it.route.firstOrNull()?.capitaliseFirstChar() ?: "")
                        },
                        if (it.route.firstOrNull() == it.stationFrom) {
                            // The first dash takes the same In or Out kind as the first stop
                            // before it.
                            OfRoute.InOfRoute(" — ")
                        } else {
                            OfRoute.OutOfRoute(" — ")
                        },
                        it.stationFrom
                            ?.takeIf { station -> it.route.firstOrNull() != station }
                            ?.let { station ->
                                station
                                    .capitaliseFirstChar()
                                    .let { value -> OfRoute.InOfRoute(value) }
                            },
                        it.stationFrom
                            ?.takeIf { station -> it.route.firstOrNull() != station }
                            ?.let { OfRoute.InOfRoute(" — ") },
                        it.stationTo
                            ?.takeIf { station -> it.route.lastOrNull() != station }
                            ?.let { station ->
                                station
                                    .capitaliseFirstChar()
                                    .let { value -> OfRoute.InOfRoute(value) }
                            },
                        it.stationTo
                            ?.takeIf { station -> it.route.lastOrNull() != station }
                            ?.let { OfRoute.OutOfRoute(" — ") },
                        if (it.route.lastOrNull() == it.stationTo) {
                            // An empty route makes lastOrNull null. That matches only a null
                            // stationTo, which then yields InOfRoute with an empty string.
                            OfRoute.InOfRoute(it.route.lastOrNull()?.capitaliseFirstChar() ?: "")
                        } else {
                            OfRoute.OutOfRoute(it.route.lastOrNull()?.capitaliseFirstChar() ?: "")
                        },
                    ),
                    stationFrom = it.stationFrom.capitaliseFirstChar(),
                    stationTo = it.stationTo.capitaliseFirstChar(),
                    cars = it.cars.map {
                        // lastPlace flags exactly one free place; 21 shares the singular string
                        // but is not flagged.
                        Train.Car(
                            freePlaces = when (it.freePlaces) {
                                1 -> resourceManager.string(R.string.train_list_seats, it.freePlaces)
                                in 2..4 -> resourceManager.string(R.string.train_list_seats2, it.freePlaces)
                                else -> {
                                    // Overall outcome by count: 1, 21, 101 and 111 take seats.
                                    // Counts 2 to 4, and any count ending in 2 to 4 (12 to 14 and
                                    // 22 included), take seats2. 0, 5 to 11, 15 to 20 and 25 take
                                    // seats3. 11 is excluded here, so it falls through to seats3.
                                    if (it.freePlaces != 11 && it.freePlaces % 10 == 1) {
                                        resourceManager.string(R.string.train_list_seats, it.freePlaces)
                                    } else if (it.freePlaces % 10 in 2..4) {
                                        resourceManager.string(R.string.train_list_seats2, it.freePlaces)
                                    } else if (it.freePlaces % 100 == 1 && it.freePlaces % 10 != 11) {
                                        resourceManager.string(R.string.train_list_seats, it.freePlaces)
                                    } else if (it.freePlaces % 100 in 2..4) {
                                        resourceManager.string(R.string.train_list_seats2, it.freePlaces)
                                    } else {
                                        resourceManager.string(R.string.train_list_seats3, it.freePlaces)
                                    }
                                }
                            },
                            lastPlace = it.freePlaces == 1,
                            minimalCost = it.minimalCost.convertToRubFormat(resourceManager),
                            type = it.type,
                            typeIndex = it.typeIndex,
                        )
                    },
                    travelPolicy = state.filter.selected.travelPolicy.isNotBlank() &&
                        it.travelPolicy.errors?.containsKey(state.filter.selected.travelPolicy) == true,
                )
            },
        )
    }
}
