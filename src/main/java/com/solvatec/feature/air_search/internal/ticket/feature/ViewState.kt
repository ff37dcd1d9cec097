/*
 * Turns the ticket screen's raw state into display-ready state. It builds a transform object that
 * holds only the given resource manager and has no state of its own between calls. The transform
 * first picks the fare list. It then turns each fare's baggage, seat, change and refund statuses
 * into localized strings. Finally it walks trips, then routes, then segments, to produce formatted
 * durations, clock times, dates and airport labels. The private helper getTimeFromDate splits a
 * seconds value into days, hours and minutes, and feeds both the duration texts and the clock
 * times.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.feature.air_search.R
import io.github.quarito.keemun.core.StateTransform
import java.util.TimeZone
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit.DAYS
import kotlin.time.DurationUnit.HOURS
import kotlin.time.DurationUnit.MINUTES
import stg.datetime.calendar.dateStringify
import stg.datetime.calendar.kalendar
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * Метод производит преобразование состояния [TicketState] в "человекопонятное" состояние [TicketViewState]
 *
 * @param resourceManager средство для работы с ресурсами приложения
 *
 * @return преобразованное состояние
 */
internal fun ticketStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<TicketState, TicketViewState> {
    // Each call reads only the given state and the captured resource manager, so the same state
    // always maps to the same view state apart from resource lookups.
    override suspend fun invoke(state: TicketState): TicketViewState {
        // Custom fares win whenever the list is non-empty. Otherwise the fares come from the first
        // trip whose fares are non-null, and firstNotNullOf throws NoSuchElementException when no
        // such trip exists.
        val fares =
            state.customFares
                .takeIf { it.isNotEmpty() }
                ?: state.trips.firstNotNullOf { it.fares }
        // True only when the account's buyTripPersonal right equals TRAVEL_POLICY exactly; any
        // other value or null gives false.
        val canTravelPolicyBuy =
            state.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY
        // Falls back to false in three cases: no fare matches state.fareId, that fare's
        // travelPolicy is null, or its apply flag is null.
        val isTravelRecommendedChecked = fares.find { it.id == state.fareId }
            ?.let { it.travelPolicy?.apply ?: false } ?: false

        // The top-level price and every per-fare price below go through the same
        // convertToRubFormat call, so they share one formatting.
        return TicketViewState(
            // Может покупать сотрудник по тарифу, не соответствующему тревелполси
            travelPolicyBan = canTravelPolicyBuy,
            // Предлагался сотруднику тариф, соответствующему тревелполси
            travelPolicyApply = isTravelRecommendedChecked,
            title = state.title,
            fareId = state.fareId,
            price = fares.find { it.id == state.fareId }?.let { it.price.toFloat().convertToRubFormat(resourceManager) } ?: 0f.convertToRubFormat(resourceManager),
            fares = fares.map { fare ->
                val price = fare.price.toFloat().convertToRubFormat(resourceManager)
                // Only INCLUDED carries a count, appended after a colon: two baggage places give
                // the included label followed by ": 2". NOT_DEFINED, NOT_PENALTY and null all give
                // an empty string.
                val baggage = when (fare.isBaggageIncluded) {
                    FareStatus.INCLUDED -> resourceManager.string(R.string.air_isBaggageIncluded_included) + ": ${fare.baggagePlaces}"
                    FareStatus.CHARGE -> resourceManager.string(R.string.air_isBaggageIncluded_charge)
                    FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isBaggageIncluded_not_offered)
                    FareStatus.NOT_DEFINED, FareStatus.NOT_PENALTY -> ""
                    null -> ""
                }
                // Here NOT_OFFERED also gives an empty string, unlike baggage, which has its own
                // not-offered text.
                val carryon = when (fare.isCarryonIncluded) {
                    FareStatus.INCLUDED -> resourceManager.string(R.string.air_isCarryonIncluded_included) + ": ${fare.carryonPlaces}"
                    FareStatus.CHARGE -> resourceManager.string(R.string.air_isCarryonIncluded_charge)
                    FareStatus.NOT_OFFERED, FareStatus.NOT_DEFINED, FareStatus.NOT_PENALTY -> ""
                    null -> ""
                }
                // Seat registration has no count suffix; only INCLUDED and CHARGE produce text.
                val seatRegistration = when (fare.canRegistrationSeat) {
                    FareStatus.INCLUDED -> resourceManager.string(R.string.air_canRegistrationSeat_included)
                    FareStatus.CHARGE -> resourceManager.string(R.string.air_canRegistrationSeat_charge)
                    FareStatus.NOT_OFFERED, FareStatus.NOT_DEFINED, FareStatus.NOT_PENALTY -> ""
                    null -> ""
                }

                // Условия обмена: по каждому условию, иначе общий признак
                val changeText = if (!fare.changeTicketWithCondition.isNullOrEmpty()) {
                    // isNullOrEmpty lets the compiler treat the list as non-null here. Each entry
                    // becomes "condition: text". A NOT_DEFINED or null status still keeps the
                    // prefix, giving "condition: ".
                    fare.changeTicketWithCondition.map { (condition, status) ->
                        val canChange = when (status) {
                            FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketChangeable_included)
                            FareStatus.CHARGE -> resourceManager.string(R.string.air_isTicketChangeable_charge)
                            FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketChangeable_not_offered)
                            FareStatus.NOT_DEFINED -> ""
                            FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketChangeable_not_penalty)
                            null -> ""
                        }
                        "$condition: $canChange"
                    }
                } else if (fare.isTicketChangeable != null) {
                    // Uses the longer _full strings because there is no per-condition prefix.
                    // NOT_DEFINED falls to the else branch and yields a list holding one empty
                    // string, not an empty list.
                    listOf(
                        when (fare.isTicketChangeable) {
                            FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketChangeable_included_full)
                            FareStatus.CHARGE -> resourceManager.string(R.string.air_isTicketChangeable_charge_full)
                            FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketChangeable_not_offered_full)
                            FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketChangeable_not_penalty_full)
                            else -> ""
                        }
                    )
                } else {
                    // With neither per-condition data nor a general flag, the change text is an
                    // empty list.
                    emptyList()
                }

                // NOT_PENALTY has its own text here, while NOT_DEFINED and null give an empty
                // string.
                val canChangeAfterDeparture = when (fare.isTicketChangeableAfterDeparture) {
                    FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketChangeableAfterDeparture_included)
                    FareStatus.CHARGE -> resourceManager.string(R.string.air_isTicketChangeableAfterDeparture_charge)
                    FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketChangeableAfterDeparture_not_offered)
                    FareStatus.NOT_DEFINED -> ""
                    FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketChangeableAfterDeparture_not_penalty)
                    null -> ""
                }

                // Условия возврата: по каждому условию, иначе общий признак
                val returnText = if (!fare.refundTicketWithCondition.isNullOrEmpty()) {
                    // Same shape as the change conditions: one "condition: text" string per entry,
                    // built from the refund string resources.
                    fare.refundTicketWithCondition.map { (condition, status) ->
                        val canReturn = when (status) {
                            FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketRefundable_included)
                            FareStatus.CHARGE -> resourceManager.string(R.string.air_isTicketRefundable_charge)
                            FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketRefundable_not_offered)
                            FareStatus.NOT_DEFINED -> ""
                            FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketRefundable_not_penalty)
                            null -> ""
                        }
                        "$condition: $canReturn"
                    }
                } else if (fare.isTicketRefundable != null) {
                    // NOT_DEFINED falls to the else branch and gives a single empty string in the
                    // list.
                    listOf(
                        when (fare.isTicketRefundable) {
                            FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketRefundable_included_full)
                            FareStatus.CHARGE -> resourceManager.string(R.string.air_isTicketRefundable_charge_full)
                            FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketRefundable_not_offered_full)
                            FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketRefundable_not_penalty_full)
                            else -> ""
                        }
                    )
                } else {
                    // Unlike the change text, missing refund data is shown as the short
                    // not-offered refund text rather than as an empty list.
                    listOf(resourceManager.string(R.string.air_isTicketRefundable_not_offered))
                }

                val canRefundAfterDeparture = when (fare.isTicketRefundableAfterDeparture) {
                    FareStatus.INCLUDED -> resourceManager.string(R.string.air_isTicketRefundableAfterDeparture_included)
                    // CHARGE gives an empty string for refunds after departure, whereas the
                    // change-after-departure text has a CHARGE string.
                    FareStatus.CHARGE -> ""
                    FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_isTicketRefundableAfterDeparture_not_offered)
                    FareStatus.NOT_DEFINED -> ""
                    FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_isTicketRefundableAfterDeparture_not_penalty)
                    null -> ""
                }

                val airlineBonus = fare.airlineBonusInformation

                // Looks up this fare's error text by the state's travelPolicy key and trims it. A
                // null errors collection or a missing key gives an empty string.
                val travelPolicy = fare.travelPolicy.errors
                    ?.get(state.travelPolicy)
                    ?.trim()
                    .orEmpty()
                // True only when the state's travelPolicy key is non-blank and this fare's errors
                // contain that key. A null errors collection counts as false.
                val travelPolicyIsApply = state.travelPolicy.isNotBlank() && fare.travelPolicy.errors
                    ?.containsKey(state.travelPolicy)
                    ?: false

                // Prices and condition texts are already formatted strings at this point.
                // airlineBonusInformation is passed through unchanged.
                TicketViewState.Fare(
                    id = fare.id,
                    name = fare.name,
                    price = price,
                    baggage = baggage,
                    carryon = carryon,
                    canRegistrationSeat = seatRegistration,
                    ticketRefundable = returnText,
                    ticketRefundableAfterDeparture = canRefundAfterDeparture,
                    ticketChangeable = changeText,
                    ticketChangeableAfterDeparture = canChangeAfterDeparture,
                    airlineBonusInformation = airlineBonus,
                    travelPolicy = TicketViewState.Fare.TravelPolicy(
                        error = travelPolicy,
                        apply = travelPolicyIsApply,
                    )
                )
            },
            trips = state.trips.map { trip ->
                TicketViewState.Trip(
                    routes = trip.routes.map { route ->
                        val isTransfer = route.segments.any { it.transferSegment }

                        // The duration format depends on the largest non-zero unit. A split of (1,
                        // 3, 20) uses air_duration1 with all three values. (0, 2, 15) uses
                        // air_duration2 with 2 and 15. (0, 0, 45) uses air_duration3 with 45
                        // alone.
                        val flightTime = getTimeFromDate(route.duration)
                        val routeTime = when {
                            flightTime.first > 0 -> resourceManager.string(
                                R.string.air_duration1,
                                flightTime.first,
                                flightTime.second,
                                flightTime.third
                            )

                            flightTime.second > 0 -> resourceManager.string(
                                R.string.air_duration2,
                                flightTime.second,
                                flightTime.third
                            )

                            else -> resourceManager.string(
                                R.string.air_duration3,
                                flightTime.third
                            )
                        }
                        // A route counts as indirect when any of its segments is a transfer
                        // segment.
                        TicketViewState.Trip.Route(
                            duration = routeTime,
                            indirectRoute = isTransfer,
                            segments = route.segments.map { segment ->
                                val isConnectionSegment = segment.connectionSegment
                                // The connection and transfer flags and both replace-airport flags
                                // are copied through to the segment as they are.
                                val isTransferSegment = segment.transferSegment

                                val replaceArrivalAirport = segment.replaceArrivalAirport
                                val replaceDepartureAirport = segment.replaceDepartureAirport

                                // Null connection city and airport become empty strings, so the
                                // view never gets null text for them.
                                val connectionCity = segment.connectionCity ?: ""
                                val connectionAirport = segment.connectionAirport ?: ""
                                // The same largest-unit choice as the route duration, using the
                                // air_time strings. A change duration of (0, 1, 5) picks air_time2
                                // with 1 and 5.
                                val connectionTime = getTimeFromDate(segment.changeDuration)
                                val connectionDuration = when {
                                    connectionTime.first > 0 -> resourceManager.string(
                                        R.string.air_time1,
                                        connectionTime.first,
                                        connectionTime.second,
                                        connectionTime.third
                                    )

                                    connectionTime.second > 0 -> resourceManager.string(
                                        R.string.air_time2,
                                        connectionTime.second,
                                        connectionTime.third
                                    )

                                    else -> resourceManager.string(
                                        R.string.air_time3,
                                        connectionTime.third
                                    )
                                }

                                val aircraftName = segment.aircraftName

                                // Joins the marketing airline id and the flight number with a
                                // hyphen; id "XX" and number 123 give "XX-123".
                                val flight = "${segment.marketingAirline.id}-${segment.flightNumber}"

                                // The logo address is a fixed path with the marketing airline id
                                // appended.
                                val airlineLogo =
                                    "https://capi.tickets.example/images/airline-logo/${segment.marketingAirline.id}"

                                val airline = segment.marketingAirline.name
                                // Airport label is "name, id"; the departure label below uses the
                                // same format.
                                val arrivalPlace = segment.arrivalAirport.name + ", " + segment.arrivalAirport.id
                                val arrivalCity = segment.arrivalCity
                                
                                // Only the hours and minutes of the split are used, and any day
                                // count is dropped. Hours 7 and minutes 5 are zero-padded to
                                // "07:05".
                                val arrivingTime = getTimeFromDate(segment.arrivalTime)
                                val formattedArrivalTime = "${arrivingTime.second.toString().padStart(2, '0')}:${arrivingTime.third.toString().padStart(2, '0')}"
                                // The date text is formatted with the "d MMMM, E" pattern in the
                                // UTC time zone, so it does not depend on the device's zone.
                                val formattedArrivalDate = segment.arrivalTime.seconds
                                    .kalendar()
                                    .dateStringify("d MMMM, E", timeZone = TimeZone.getTimeZone("UTC"))

                                val departurePlace = segment.departureAirport.name + ", " + segment.departureAirport.id
                                val departureCity = segment.departureCity
                                
                                // Same formatting as the arrival time: the day count is dropped
                                // and hours and minutes are zero-padded to two digits.
                                val departureTime = getTimeFromDate(segment.departureTime)
                                val formattedDepartureTime = "${departureTime.second.toString().padStart(2, '0')}:${departureTime.third.toString().padStart(2, '0')}"
                                // Departure dates are also formatted in UTC with the same pattern
                                // as arrival dates.
                                val formattedDepartureDate = segment.departureTime.seconds
                                    .kalendar()
                                    .dateStringify("d MMMM, E", timeZone = TimeZone.getTimeZone("UTC"))

                                // Each segment carries the formatted strings along with the raw
                                // flags.
                                TicketViewState.Trip.Route.Segment(
                                    connectionSegment = isConnectionSegment,
                                    transferSegment = isTransferSegment,
                                    replaceArrivalAirport = replaceArrivalAirport,
                                    replaceDepartureAirport = replaceDepartureAirport,
                                    // Города и время пересадок
                                    connectionCity = connectionCity,
                                    connectionAirport = connectionAirport,
                                    changeDuration = connectionDuration,
                                    aircraftName = aircraftName,
                                    // Картинка авиакомпании, номер рейда
                                    airlineCode = flight,
                                    airlineLogo = airlineLogo,
                                    airlineName = airline,
                                    arrivalAirport = arrivalPlace,
                                    arrivalCity = arrivalCity,
                                    arrivalTime = formattedArrivalTime,
                                    arrivalDate = formattedArrivalDate,
                                    departureAirport = departurePlace,
                                    departureCity = departureCity,
                                    departureTime = formattedDepartureTime,
                                    departureDate = formattedDepartureDate,
                                )
                            }
                        )
                    },
                )
            },
        )
    }
}

/** Раскладывает время в секундах на дни, часы и минуты */
private fun getTimeFromDate(date: Long): Triple<Int, Int, Int> {
    // The seconds value becomes a Duration and passes through kalendar(). The split then works on
    // the resulting time, which is also a Duration.
    val duration = date.seconds.kalendar().time
    // Duration.toInt truncates, so a time of 26 h 5 min 40 s gives 1 day.
    val days = duration.toInt(DAYS)
    // Subtracting the whole days leaves 2 h 5 min 40 s, which truncates to 2 hours.
    val hours = (duration - days.days).toInt(HOURS)
    // Subtracting the days and hours leaves 5 min 40 s, which truncates to 5 minutes; the leftover
    // seconds are dropped.
    val minutes = (duration - days.days - hours.hours).toInt(MINUTES)
    // first holds days, second hours and third minutes, which is the order every caller reads them
    // in.
    return Triple(first = days, second = hours, third = minutes)
}
