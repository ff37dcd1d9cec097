/*
 * Turns the result screen's domain state (ResultState) into the ResultViewState the UI draws: the
 * search header, the filter badge, the "shown N of M" summary and the ticket cards.
 * resultStateTransform is the entry point; for each itinerary it calls Ticket.map, which calls
 * Ticket.Fare.convertViewState for each fare and getTimeFromDate for clock times and durations.
 * The ResourceManager is passed down every step and supplies all text. The selected travel policy
 * is handed from the filter to each fare. No state is kept between calls, so the output depends
 * only on the ResultState given.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.entities.Ticket
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus

import io.github.quarito.keemun.core.StateTransform

import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import stg.datetime.calendar.kalendar
import stg.datetime.datetime.format
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * Builds a new ResultViewState on every call and keeps no cache, so all resource strings and every
 * ticket mapping are recomputed for each state. The local tariff is the tariff text lowercased and
 * then capitalised with the default locale, so "ECONOMY" becomes "Economy". Only travellersInfo
 * uses it; header.tariff keeps the unchanged text.
 */
internal fun resultStateTransform(
    resourceManager: ResourceManager
): StateTransform<ResultState, ResultViewState> = StateTransform { state ->
    val tariff = state
        .header
        .tariffType
        .tariffToTextFormat(resourceManager)
        .lowercase()
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    // Values of the filter that are currently set; their count is shown as the number of applied filters
    val activeFilters = state.filter.selected.let { selected ->
        listOfNotNull(
            selected.minPrice,
            selected.maxPrice,
            selected.baggageStatus,
            selected.refundStatus.takeIf { it.isNotEmpty() },
            selected.connections.takeIf { it.isNotEmpty() },
            selected.minConnectionTime,
            selected.maxConnectionTime,
            selected.connectionAirport.takeIf { it.isNotEmpty() },
            selected.minDepartureTime,
            selected.maxDepartureTime,
            selected.minArrivalTime,
            selected.maxArrivalTime,
            selected.minTravelTime,
            selected.maxTravelTime,
            selected.airCompany.takeIf { it.isNotEmpty() },
            selected.departureAirport.takeIf { it.isNotEmpty() },
            selected.arrivalAirport.takeIf { it.isNotEmpty() },
        )
    }

    // In activeFilters each nullable bound counts once when set, and each list counts once when it
    // is non-empty. So minPrice plus three selected airlines gives count 2. travelPolicy is not
    // among them. connectionApply is true only when the selection is exactly [WITHOUT].
    // ticketRefundApply needs INCLUDED, CHARGE and NOT_PENALTY all present.
    ResultViewState(
        statusOperation = when (state.statusOperation) {
            is Operation.Failure -> OperationStatus.Failure
            // Preparing is matched as a single value, while Failure and Success are matched by
            // type. The when has no else, so a new Operation case will not compile until it is
            // mapped here and in the airports mapping below.
            Operation.Preparing -> OperationStatus.Preparing
            is Operation.Success -> OperationStatus.Success
        },
        isFilterAvailable = !state.tickets?.itineraries.isNullOrEmpty(),
        header = ResultViewState.Header(
            airports = ResultViewState.Header.Airports(
                statusOperation = when (state.header.airports.statusOperation) {
                    is Operation.Failure -> OperationStatus.Failure
                    // The airport suggestion list has its own loading status, separate from the
                    // ticket search status above, so each can show its own progress or error.
                    Operation.Preparing -> OperationStatus.Preparing
                    is Operation.Success -> OperationStatus.Success
                },
                airports = state.header.airports.airports.map {
                    // Copies only id, city, code and name into the view model, so the UI gets no
                    // other field of the domain airport.
                    ResultViewState.Header.Airport(
                        id = it.id,
                        city = it.city,
                        code = it.code,
                        name = it.name
                    )
                }
            ),
            checkAirportFrom = state.header.checkAirportFrom.let {
                // A missing departure airport becomes ("", ""), so the UI always gets a (city,
                // code) pair and never null.
                it?.city.orEmpty() to it?.code.orEmpty()
            },
            checkAirportTo = state.header.checkAirportTo.let {
                // Same fallback for the arrival airport: null gives a pair of empty strings.
                it?.city.orEmpty() to it?.code.orEmpty()
            },
            checkInDate = state.header.checkInDate.date,
            checkOutDate = state.header.checkOutDate?.date,
            dateIn = state.header.checkInDate.format("d MMMM, E"),
            dateOut = state.header.checkOutDate?.format("d MMMM, E").orEmpty(),
            dateMin = state.header.checkInDate,
            interval = state.header.checkOutDate
                ?.let { DateReadable(start = state.header.checkInDate, end = it).format() }
                ?: state.header.checkInDate.format("d MMMM"),
            employeesCount = state.header.employeesCount,
            tariffType = Spinner(
                current = state.header.tariffType
                    .tariffToTextFormat(resourceManager)
                    .let { it to state.header.tariffType },
                availableItems = state.header.tariffTypeList
                    .map { it.tariffToTextFormat(resourceManager) to it }
            ),
            tariff = state.header.tariffType.tariffToTextFormat(resourceManager),
            textSearchAirport = state.header.textSearchAirport,
            travellersInfo = when (val count = state.header.employeesCount) {
                // Picks one of three resources by employeesCount, each filled with the count and
                // the capitalised tariff: 1, then 2–4, then 5–10. Any other count, such as 0 or
                // 11, gives an empty string.
                1 -> resourceManager.string(R.string.air_travellers1, count, tariff)
                in 2..4 -> resourceManager.string(R.string.air_travellers2, count, tariff)
                in 5..10 -> resourceManager.string(R.string.air_travellers3, count, tariff)
                else -> ""
            }
        ),
        filter = ResultViewState.Filter(
            apply = activeFilters.isNotEmpty(),
            count = activeFilters.size,
            connectionApply = state.filter.selected.connections == listOf(Connections.WITHOUT),
            baggageApply = state.filter.selected.baggageStatus == FareStatus.INCLUDED,
            ticketRefundApply = state.filter.selected.refundStatus.contains(FareStatus.INCLUDED)
                    && state.filter.selected.refundStatus.contains(FareStatus.CHARGE)
                    && state.filter.selected.refundStatus.contains(FareStatus.NOT_PENALTY),
        ),
        // Plural forms are chosen by the trailing digits of the counts
        filterText = when (val size = state.filterTickets?.itineraries?.let { itineraries -> itineraries.filter { it.customFares.isNotEmpty() || it.trips.first().fares.isNotEmpty() } }?.size ?: 0) {
            // size counts only the filterTickets itineraries that have custom fares or fares on
            // their first trip, and is 0 when filterTickets is null. The second argument is the
            // total itinerary count from tickets.
            1 -> resourceManager.string(R.string.air_filter_shown1, size, state.tickets?.itineraries?.size ?: 0)
            else -> when {
                (size != 11 && size % 10 == 1) || (size % 100 == 1 && size % 10 != 11) || (size % 1000 == 1 && size % 100 != 11) -> {
                    // Worked cases: 21 ends in 1 and is not 11, so it takes shown1. For 11 all
                    // three clauses are false, so it takes shown2. 0 also falls through to shown2.
                    resourceManager.string(R.string.air_filter_shown1, size, state.tickets?.itineraries?.size ?: 0)
                }
                else -> resourceManager.string(R.string.air_filter_shown2, size, state.tickets?.itineraries?.size ?: 0)
            }
        } + " " + (when (val size = state.tickets?.itineraries?.size ?: 0) {
            // The noun after the summary follows the total ticket count, not the filtered size
            // used just above.
            1 -> resourceManager.string(R.string.air_filter_tickets1)
            else -> when {
                (size != 11 && size % 10 == 1) || (size % 100 == 1 && size % 10 != 11) || (size % 1000 == 1 && size % 100 != 11) -> {
                    // Form 2 is used for counts such as 21 or 31, while exactly 1 takes form 1
                    // above. Counts such as 11 or 0 take form 3.
                    resourceManager.string(R.string.air_filter_tickets2)
                }
                else -> resourceManager.string(R.string.air_filter_tickets3)
            }
        }),
        filterTickets = (state.filterTickets ?: state.tickets)
            ?.itineraries
            ?.map { it.map(resourceManager = resourceManager, filter = state.filter) }
            ?.filter { it.fares.isNotEmpty() }
            .orEmpty(),
        tickets = state.tickets?.itineraries?.size ?: 0,
    )
}

/**
 * Builds one ticket card. The card logo is the first trip's first segment's marketing airline id,
 * or else the operating airline id, or else empty. airlineCount collects the distinct marketing
 * airline ids over all segments, so ids {A, B, A} give "+1". A single airline gives null. fares
 * are the custom fares if there are any, otherwise the fares of the first trip whose fares is not
 * null. Each fare is mapped with the selected travel policy.
 */
internal fun Ticket.map(
    resourceManager: ResourceManager,
    filter: Filter,
): ResultViewState.Ticket = ResultViewState.Ticket(
    id = id,
    airlineLogo = "https://cdn.airfare-app.example/images/airline-logo/${trips.firstNotNullOf { trip -> trip.routes.firstOrNull()?.segments?.firstOrNull()?.marketingAirline?.id ?: trip.routes.firstOrNull()?.segments?.firstOrNull()?.operatingAirline?.id ?: "" }}",
    airlineCount = trips
        .map { it.routes.map { it.segments.map { it.marketingAirline.id } } }
        .flatten()
        .flatten()
        .toSet()
        .let { companies ->
            when (val count = companies.count() - 1) {
                in 1..Int.MAX_VALUE -> "+$count"
                else -> null
            }
        },
    trips = when (trips.size) {
        in 2..Int.MAX_VALUE -> trips.map { trip ->
            trip.let {
                // With two or more trips there is one row per trip. Departure comes from the first
                // route's first segment and arrival from the last route's last segment. A missing
                // segment falls back to an empty code and time 0. Hours or minutes below 10 are
                // zero-padded, so 7 and 5 give "07:05". segments is the first route's segment
                // count minus one.
                ResultViewState.Ticket.Trip(
                    indirectRoute = it.routes.any { it.segments.any { it.transferSegment } },
                    airlineCode = it.routes.firstOrNull()?.segments?.firstOrNull()?.marketingAirline?.id ?: it.routes.firstOrNull()?.segments?.firstOrNull()?.operatingAirline?.id ?: "",
                    airlineLogo = "https://cdn.airfare-app.example/images/airline-logo/${it.routes.firstOrNull()?.segments?.firstOrNull()?.marketingAirline?.id ?: it.routes.firstOrNull()?.segments?.firstOrNull()?.operatingAirline?.id ?: ""}",
                    price = it.price.toFloat().convertToRubFormat(resourceManager),
                    arrivalAirportCode = "${it.routes.lastOrNull()?.segments?.lastOrNull()?.arrivalAirport?.id ?: ""}",
                    arrivalTime = getTimeFromDate(it.routes.lastOrNull()?.segments?.lastOrNull()?.arrivalTime ?: 0L)
                        .let { (_, h, m) ->
                            "${h.let { if (it > 9) it else it.toString().padStart(2, '0') }}:${m.let { if (it > 9) it else it.toString().padStart(2, '0') }}"
                        },
                    departureAirportCode = "${it.routes.firstOrNull()?.segments?.firstOrNull()?.departureAirport?.id ?: ""}",
                    departureTime = getTimeFromDate(it.routes.firstOrNull()?.segments?.firstOrNull()?.departureTime ?: 0L)
                        .let { (_, h, m) ->
                            "${h.let { if (it > 9) it else it.toString().padStart(2, '0') }}:${m.let { if (it > 9) it else it.toString().padStart(2, '0') }}"
                        },
                    totalTime = getTimeFromDate(it.duration).let { (d, h, m) ->
                        when {
                            // getTimeFromDate splits the trip duration into (days, hours,
                            // minutes). For example (1, 2, 30) takes this branch and passes all
                            // three values.
                            d > 0 -> resourceManager.string(R.string.air_duration1, d, h, m)
                            // With no whole day but at least one hour, only hours and minutes are
                            // shown. Otherwise only minutes are shown.
                            h > 0 -> resourceManager.string(R.string.air_duration2, h, m)
                            else -> resourceManager.string(R.string.air_duration3, m)
                        }
                    },
                    daysBetweenDate = getTimeFromDate(it.duration).let { (d, _, _) ->
                        when (d) {
                            // Zero whole days gives an empty marker, so same-day trips show no day
                            // suffix.
                            0 -> ""
                            // 1 day, then 2–4 days, then every other count (5 or more, and
                            // negatives) each pick their own resource.
                            1 -> resourceManager.string(R.string.air_days1, d)
                            in 2..4 -> resourceManager.string(R.string.air_days2, d)
                            else -> resourceManager.string(R.string.air_days3, d)
                        }
                    },
                    segments = it.routes.firstOrNull()?.segments?.count()?.let { it - 1 } ?: 0,
                )
            }
        }

        else -> trips.map { trip ->
            trip.routes.map {
                // With zero or one trip there is one row per route, and the rows are flattened
                // into one list. Every row repeats the trip's price. segments always counts the
                // trip's first route, not the current route. Times and codes come from this
                // route's own first and last segments.
                ResultViewState.Ticket.Trip(
                    indirectRoute = it.segments.any { it.transferSegment },
                    airlineCode = it.segments.firstOrNull()?.marketingAirline?.id ?: it.segments.firstOrNull()?.operatingAirline?.id ?: "",
                    airlineLogo = "https://cdn.airfare-app.example/images/airline-logo/${it.segments.firstOrNull()?.marketingAirline?.id ?: it.segments.firstOrNull()?.operatingAirline?.id ?: ""}",
                    price = trip.price.toFloat().convertToRubFormat(resourceManager),
                    arrivalAirportCode = "${it.segments.lastOrNull()?.arrivalAirport?.id ?: ""}",
                    arrivalTime = getTimeFromDate(it.segments.lastOrNull()?.arrivalTime ?: 0L)
                        .let { (_, h, m) ->
                            "${h.let { if (it > 9) it else it.toString().padStart(2, '0') }}:${m.let { if (it > 9) it else it.toString().padStart(2, '0') }}"
                        },
                    departureAirportCode = "${it.segments.firstOrNull()?.departureAirport?.id ?: ""}",
                    departureTime = getTimeFromDate(it.segments.firstOrNull()?.departureTime ?: 0L)
                        .let { (_, h, m) ->
                            "${h.let { if (it > 9) it else it.toString().padStart(2, '0') }}:${m.let { if (it > 9) it else it.toString().padStart(2, '0') }}"
                        },
                    totalTime = getTimeFromDate(it.duration).let { (d, h, m) ->
                        when {
                            // Same day, hour and minute choice as in the multi-trip branch,
                            // applied to this route's duration.
                            d > 0 -> resourceManager.string(R.string.air_duration1, d, h, m)
                            // Hours without days: hours and minutes are shown, otherwise minutes
                            // alone.
                            h > 0 -> resourceManager.string(R.string.air_duration2, h, m)
                            else -> resourceManager.string(R.string.air_duration3, m)
                        }
                    },
                    daysBetweenDate = getTimeFromDate(it.duration).let { (d, _, _) ->
                        when (d) {
                            // No whole days gives an empty marker, as in the multi-trip branch.
                            0 -> ""
                            // Same 1, 2–4 and other split of day counts as in the multi-trip
                            // branch.
                            1 -> resourceManager.string(R.string.air_days1, d)
                            in 2..4 -> resourceManager.string(R.string.air_days2, d)
                            else -> resourceManager.string(R.string.air_days3, d)
                        }
                    },
                    segments = trip.routes.firstOrNull()?.segments?.count()?.let { it - 1 } ?: 0,
                )
            }
        }.flatten()
    },
    fares = customFares.ifEmpty { trips.firstNotNullOf { it.fares } }
        .map { it.convertViewState(resourceManager = resourceManager, selectTravelPolicy = filter.selected.travelPolicy) }
)

/**
 * Maps one fare's price, baggage status and refund status to a flag, a text and an icon.
 * travelPolicy.apply is true only when selectTravelPolicy is not blank and the fare's errors map
 * has it as a key. A null errors map gives false, because ?: binds tighter than &&.
 */
internal fun Ticket.Fare.convertViewState(
    resourceManager: ResourceManager,
    selectTravelPolicy: String = ""
): ResultViewState.Ticket.Fare = ResultViewState.Ticket.Fare(
    id = id,
    price = price.toFloat().convertToRubFormat(resourceManager),
    isBaggageIncluded = when (isBaggageIncluded) {
        // Only INCLUDED counts as baggage included; every other status, and null, gives false.
        FareStatus.INCLUDED -> true
        FareStatus.CHARGE,
        FareStatus.NOT_OFFERED,
        FareStatus.NOT_DEFINED,
        FareStatus.NOT_PENALTY,
        null,
        -> false
    },
    baggageIncludedText = when (isBaggageIncluded) {
        // Baggage text has separate resources for INCLUDED, CHARGE and NOT_OFFERED.
        FareStatus.INCLUDED -> resourceManager.string(R.string.air_baggageIncluded_included)
        FareStatus.CHARGE -> resourceManager.string(R.string.air_baggageIncluded_charge)
        FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_baggageIncluded_not_offered)
        // NOT_PENALTY has no baggage text of its own and shares the not_defined text with
        // NOT_DEFINED and null.
        FareStatus.NOT_DEFINED,
        FareStatus.NOT_PENALTY,
        null,
        -> resourceManager.string(R.string.air_baggageIncluded_not_defined)
    },
    baggageIncludedIcon = when (isBaggageIncluded) {
        // Only INCLUDED gets the "yes" baggage icon; every other case, null included, uses
        // baggage_no_1.
        FareStatus.INCLUDED -> R.drawable.baggage_yes_1
        FareStatus.CHARGE -> R.drawable.baggage_no_1
        FareStatus.NOT_OFFERED -> R.drawable.baggage_no_1
        FareStatus.NOT_DEFINED,
        FareStatus.NOT_PENALTY,
        null,
        -> R.drawable.baggage_no_1
    },
    isTicketRefundable = when (isTicketRefundable) {
        // A fare counts as refundable for INCLUDED, CHARGE and NOT_PENALTY. These are the same
        // three statuses the filter's ticketRefundApply requires.
        FareStatus.INCLUDED,
        FareStatus.CHARGE,
        FareStatus.NOT_PENALTY,
        -> true

        // NOT_OFFERED, NOT_DEFINED and null mean not refundable.
        FareStatus.NOT_OFFERED,
        FareStatus.NOT_DEFINED,
        null,
        -> false
    },
    ticketRefundableText = when (isTicketRefundable) {
        // Unlike baggage, refund text gives NOT_PENALTY its own resource, listed last.
        FareStatus.INCLUDED -> resourceManager.string(R.string.air_ticketRefundable_included)
        FareStatus.CHARGE -> resourceManager.string(R.string.air_ticketRefundable_charge)
        FareStatus.NOT_OFFERED -> resourceManager.string(R.string.air_ticketRefundable_not_offered)
        // NOT_DEFINED and null share one text.
        FareStatus.NOT_DEFINED,
        null,
        -> resourceManager.string(R.string.air_ticketRefundable_not_defined)
        // NOT_PENALTY is listed after the shared group, but a when on a value picks the branch
        // that matches, so this order changes nothing.
        FareStatus.NOT_PENALTY -> resourceManager.string(R.string.air_ticketRefundable_not_penalty)
    },
    ticketRefundableIcon = when (isTicketRefundable) {
        // The refund icon follows the same split as isTicketRefundable: the three refundable
        // statuses use refund_black_3.
        FareStatus.INCLUDED -> R.drawable.refund_black_3
        FareStatus.CHARGE -> R.drawable.refund_black_3
        FareStatus.NOT_OFFERED -> R.drawable.refund_black_2
        // Every status that is not refundable, null included, uses refund_black_2.
        FareStatus.NOT_DEFINED,
        null,
        -> R.drawable.refund_black_2
        FareStatus.NOT_PENALTY -> R.drawable.refund_black_3
    },
    travelPolicy = ResultViewState.Ticket.Fare.TravelPolicy(
        apply = selectTravelPolicy.isNotBlank()
                && travelPolicy.errors?.containsKey(selectTravelPolicy) ?: false,
    ),
)

/**
 * Treats date as a count of seconds and turns it into a Duration. It passes that to kalendar and
 * then splits the Duration returned by .time into whole days plus the hours and minutes left over.
 * A Duration of 26h 30m gives (1, 2, 30).
 */
private fun getTimeFromDate(date: Long): Triple<Int, Int, Int> {
    val duration = kalendar(date.toDuration(DurationUnit.SECONDS)).time
    // toInt truncates, so a partial day is not counted here and stays in the remainder.
    val day = duration.toInt(DurationUnit.DAYS)
    // Takes the whole days away first, so hours stays in 0–23 for a non-negative duration.
    val hours = (duration - day.toDuration(DurationUnit.DAYS)).toInt(DurationUnit.HOURS)
    // Takes away both days and hours; any seconds left are dropped by the truncating toInt.
    val minutes = (duration - day.toDuration(DurationUnit.DAYS) - hours.toDuration(DurationUnit.HOURS)).toInt(DurationUnit.MINUTES)
    return Triple(
        day,
        hours,
        minutes,
    )
}
