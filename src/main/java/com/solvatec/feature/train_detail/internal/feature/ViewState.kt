/*
 * Turns the train-detail screen's domain state into display-ready view state. detailStateTransform
 * returns a StateTransform whose lambda reads only the incoming DetailState and the
 * ResourceManager, so the same state always yields the same view state. The lambda first works out
 * the operation status and the car list that the active filter selects. It then fills every
 * DetailViewState field: title, travellers line, dates, highlighted route, filter chips and
 * per-car tariffs. Localised text comes from ResourceManager strings, and dates are formatted with
 * the calendar extension functions.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Seats
import com.solvatec.feature.train_detail.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek3
import stg.datetime.calendar.dateShortDayOfMonth
import stg.datetime.calendar.dateTimeOfDay
import stg.presentation.business.Checkable
import stg.presentation.formatters.capitaliseFirstChar
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * Takes the ResourceManager as a parameter so that every formatted string in the result is
 * localised.
 */
internal fun detailStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<DetailState, DetailViewState> { state ->
    val statusOperation = when (state.statusOperation) {
        Operation.Preparing -> OperationStatus.Preparing
        is Operation.Success -> OperationStatus.Success
        is Operation.Failure -> OperationStatus.Failure
    }
    // With no selected filter types the full car list is shown, and any content of filterCars is
    // ignored; otherwise only filterCars is shown.
    val cars = when {
        state.filter.filterTypes.isEmpty() -> state.cars
        else -> state.filter.filterCars
    }

    // For each car, service names are merged across tariffs into a set before mapping to icons.
    // Different names that map to the same drawable still add one entry each. Tariffs whose seat
    // counts are all zero are left out.
    DetailViewState(
        statusOperation = statusOperation,
        trainTitle = resourceManager.string(
            resId = R.string.train_detail_name,
            when {
                // Both parts present gives "123 | Express". A number alone gives just the number.
                // A name without a number gives an empty argument.
                state.trainNumber.isBlank().not() && state.trainName.isBlank().not() -> {
                    "${state.trainNumber} | ${state.trainName}"
                }
                state.trainNumber.isBlank().not() -> {
                    "${state.trainNumber}"
                }
                else -> ""
            }
        ),
        travellersInfo = buildString {
            append(state.departureDateLocal?.dateShortDayOfMonth())
            append(", ")
            append(state.departureDateLocal?.dateTimeOfDay())
            append(", ")
            // Picks the plural form from the count: 1 uses travellers1, 2 to 4 use travellers2 and
            // 5 to 10 use travellers3. Zero, negative values and counts above 10 give an empty
            // string, so the line ends with ", ".
            append(
                when (state.employeesCount) {
                    1 -> resourceManager.string(
                        resId = R.string.train_detail_travellers1,
                        state.employeesCount
                    )

                    in 2..4 -> resourceManager.string(
                        resId = R.string.train_detail_travellers2,
                        state.employeesCount
                    )

                    in 5..10 -> resourceManager.string(
                        resId = R.string.train_detail_travellers3,
                        state.employeesCount
                    )

                    else -> ""
                }
            )
        },
        arrivalDate = if (state.arrivalDate != state.arrivalDateLocal) {
            resourceManager.string(
                resId = R.string.train_detail_date,
                state.arrivalDate?.dateDayOfMonthAndDayOfWeek3() ?: "",
                state.arrivalDate?.dateTimeOfDay() ?: "",
            )
        } else {
            ""
        },
        arrivalDateLocal = resourceManager.string(
            resId = R.string.train_detail_date,
            state.arrivalDateLocal?.dateDayOfMonthAndDayOfWeek3() ?: "",
            state.arrivalDateLocal?.dateTimeOfDay() ?: "",
        ),
        departureDate = if (state.departureDate != state.departureDateLocal) {
            // Follows the same rule as arrival: the field is empty unless the station-time
            // departure differs from the local departure.
            resourceManager.string(
                resId = R.string.train_detail_date,
                state.departureDate?.dateDayOfMonthAndDayOfWeek3() ?: "",
                state.departureDate?.dateTimeOfDay() ?: "",
            )
        } else {
            ""
        },
        departureDateLocal = resourceManager.string(
            resId = R.string.train_detail_date,
            state.departureDateLocal?.dateDayOfMonthAndDayOfWeek3() ?: "",
            state.departureDateLocal?.dateTimeOfDay() ?: "",
        ),
        route = when {
            // Builds a highlighted route strip from the route's first and last stations only,
            // marking each part as inside or outside the passenger's trip. For route [A, B, C]
            // with stationFrom B and stationTo C, the result is Out(A), Out(" — "), In(B), In(" —
            // "), In(C). The two end checks are independent.
            state.route.isEmpty() -> emptyList()
            else -> listOfNotNull(
                when (state.route.firstOrNull()) {
                    // If the route starts at the boarding station, the trip begins at the route
                    // start, so both the start and its separator are inside the trip.
                    state.stationFrom -> OfRoute.InOfRoute(value = state.route.firstOrNull()?.capitaliseFirstChar().orEmpty())
                    else -> OfRoute.OutOfRoute(value = state.route.firstOrNull()?.capitaliseFirstChar().orEmpty())
                },
                when (state.route.firstOrNull()) {
                    state.stationFrom -> OfRoute.InOfRoute(value = " — ")
                    else -> OfRoute.OutOfRoute(value = " — ")
                },
                when (state.route.firstOrNull()) {
                    // These nulls are dropped by listOfNotNull, so when the route starts at
                    // stationFrom, the boarding station is not repeated.
                    state.stationFrom -> null
                    else -> OfRoute.InOfRoute(
                        value = state.stationFrom.capitaliseFirstChar(),
                    )
                },
                when (state.route.firstOrNull()) {
                    state.stationFrom -> null
                    else -> OfRoute.InOfRoute(value = " — ")
                },
                when (state.route.lastOrNull()) {
                    // When the trip ends before the route does, stationTo is inserted as the last
                    // inside part. The remaining separator and the terminus are then marked
                    // outside.
                    state.stationTo -> null
                    else -> OfRoute.InOfRoute(
                        value = state.stationTo.capitaliseFirstChar(),
                    )
                },
                when (state.route.lastOrNull()) {
                    state.stationTo -> null
                    else -> OfRoute.OutOfRoute(value = " — ")
                },
                when (state.route.lastOrNull()) {
                    // The terminus name is always the final element of a non-empty route.
                    state.stationTo -> OfRoute.InOfRoute(value = state.route.lastOrNull()?.capitaliseFirstChar().orEmpty())
                    else -> OfRoute.OutOfRoute(value = state.route.lastOrNull()?.capitaliseFirstChar().orEmpty())
                },
            )
        },
        stationFrom = state.stationFrom.capitaliseFirstChar(),
        stationTo = state.stationTo.capitaliseFirstChar(),
        types = when {
            // In multi-select mode, selected types come first as Checked, followed by the
            // unselected types in their original order as Unchecked. Otherwise every type is
            // listed as Unchecked.
            state.filter.multiIndex -> {
                state.filter.filterTypes.map { Checkable.Checked(it) } + state.filter.types
                    .filter { state.filter.filterTypes.contains(it).not() }
                    .map { Checkable.Unchecked(it) }
            }
            else -> state.filter.types.map { Checkable.Unchecked(it) }
        },
        cars = cars.map { car ->
            DetailViewState.Car(
                number = car.number,
                servicesIcon = car.tariffs.flatMap { it.services }.toSet().mapNotNull { service ->
                    // Service names arrive in either English or Russian
                    when (service) {
                        "Bio-toilet in the carriages",
                        "Bio-toilet in the compartment",
                        "Биотуалет в вагоне",
                        "Биотуалет в купе",
                        -> R.drawable.train_biowc_icon_1
                        "Air conditioning in the carriages",
                        "Air conditioning in the compartment",
                        "Кондиционер в вагоне",
                        "Кондиционер в купе",
                        -> R.drawable.train_ac_icon_1
                        "Wi-Fi",
                        "Wi-Fi интернет",
                        -> R.drawable.train_wifi_icon_1
                        "220V sockets",
                        "Розетки 220В",
                        -> R.drawable.train_socket_icon_1
                        "Meal",
                        "Питание",
                        -> R.drawable.train_food_icon_1
                        "Pets allowed",
                        "Возможна перевозка животных",
                        -> R.drawable.train_pets_icon_1
                        else -> null
                    }
                },
                services = car.tariffs.flatMap { it.services }.toSet(),
                tariffs = car.tariffs.filter { it.seats.any { it.second != 0 } }.map { tariff ->
                    DetailViewState.Car.Tariff(
                        id = tariff.id,
                        carDetails = tariff.carDetails,
                        classService = tariff.classService,
                        type = tariff.type,
                        typeShow = "${tariff.typeShow} ${tariff.classService}",
                        tariff = resourceManager.string(
                            resId = R.string.train_detail_price_from,
                            "${tariff.tariff.convertToRubFormat(resourceManager = resourceManager)}"
                        ),
                        seats = tariff.seats.map { seat ->
                            val title = when (seat.first) {
                                // Being an expression, this when must cover every Seats value, so
                                // a new constant will not compile until it has a title here.
                                Seats.DOWN -> resourceManager.string(
                                    resId = R.string.train_detail_seats_down
                                )

                                Seats.UP -> resourceManager.string(
                                    resId = R.string.train_detail_seats_up
                                )

                                Seats.UNDEF -> resourceManager.string(
                                    resId = R.string.train_detail_seats_undef
                                )
                            }
                            // Each seat becomes a pair of a localised berth title and its count as
                            // text, for example a lower-berth title paired with "12".
                            title to seat.second.toString()
                        }
                    )
                },
                travelPolicy = car.tariffs.any { tariff ->
                    val errors = tariff.travelPolicy.errors
                    // Flags the car if any tariff's travel-policy error map has the state's policy
                    // key. A blank key, or a null error map, never flags the car.
                    state.travelPolicy.isBlank().not() && errors?.containsKey(state.travelPolicy) == true
                },
            )
        },
    )
}
