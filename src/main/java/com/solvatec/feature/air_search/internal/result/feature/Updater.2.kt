package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.specs.airline.responses.AirSearchResponse
import com.solvatec.core.network.specs.airline.responses.Fare
import com.solvatec.feature.air_search.internal.entities.Ticket
import io.github.quarito.keemun.core.Update
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.calendar.kalendar

internal val externalUpdater = Update<ResultState, ResultExternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        ResultExternalMsg.Close -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.Close))
        is ResultExternalMsg.OutputRequestAirports -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputRequestAirports(query = msg.query)))
        is ResultExternalMsg.OutputSelectAirportFrom -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectAirportFrom(airport = msg.id)))
        is ResultExternalMsg.OutputSelectAirportTo -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectAirportTo(airport = msg.id)))
        ResultExternalMsg.OutputExchangeSelectAirports -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputExchangeSelectAirports))
        is ResultExternalMsg.OutputSelectEmployeesCount -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectEmployeesCount(count = msg.count)))
        is ResultExternalMsg.OutputSelectInDate -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectInDate(inDate = msg.date)))
        is ResultExternalMsg.OutputSelectOutDate -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(outDate = msg.date)))
        is ResultExternalMsg.OutputSelectTariffType -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectTariffType(typeId = msg.tariff)))
        // Clearing the return calendar is sent as a null out date.
        ResultExternalMsg.OutputCleanCalendarBack -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(outDate = null)))
        is ResultExternalMsg.OutputOpenTicket -> {
            // With a return date set, the header reads as a round trip, e.g. "A - B - A";
            // otherwise it is "A - B".
            val badgeCount = state.header.checkOutDate?.let {
                "${state.header.checkAirportFrom?.city} - ${state.header.checkAirportTo?.city} - ${state.header.checkAirportFrom?.city}"
            } ?: "${state.header.checkAirportFrom?.city} - ${state.header.checkAirportTo?.city}"
            val event = state.tickets?.let { tickets ->
                val ticket = tickets.itineraries.firstOrNull { i -> i.id == msg.id }
                    ?: return@let null
                ResultEffect.SendOutputEvent(
                    ResultOutputEvent.OutputOpenTicket(
                        searchId = tickets.searchId,
                        fareId = msg.fareId,
                        header = badgeCount,
                        ticket = ticket,
                        policy = state.filter.selected.travelPolicy,
                    )
                )
            }
            // Tickets are cleared even when no matching itinerary was found, and then no event is
            // emitted.
            state.copy(tickets = null) to setOfNotNull(event)
        }
        ResultExternalMsg.OutputOpenFilter -> {
            // Zero when no search result is held.
            val ticketsCount = state.tickets?.itineraries?.size ?: 0
            val presetsCount = state.tickets?.itineraries?.flatMap {
                // Each itinerary counts its custom fares if it has any, else the fares of all its
                // trips; e.g. 2 custom fares plus 3 trip fares counts 2.
                it.customFares.ifEmpty { it.trips.flatMap { it.fares } }.map { it.price }
            }?.size ?: 0
            state to setOf(ResultEffect.SendOutputEvent(
                ResultOutputEvent.OutputOpenFilter(
                    ticketsCount = ticketsCount,
                    presetsCount = presetsCount,
                    selectedFilters = state.filter,
                )
            ))
        }

        ResultExternalMsg.UpdateBadge -> state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.UpdateBadge))
        is ResultExternalMsg.ProcessAnalyticEvent -> state to setOf(ResultEffect.SendAnalyticEvent(event = msg.event))
    }
}

/**
 * Returns the index of the first trip with a segment arriving in arrivalCity, or -1 when none
 * does.
 */
private fun AirSearchResponse.Itinerary.getIndexTripArrivalAirport(
    arrivalCity: String,
): Int {
    var indexTrip = 0
    trips.forEach { trip ->
        if (trip.routes.any { route -> route.segments.any { it.arrivalCity == arrivalCity } }) {
            return indexTrip
        }
        indexTrip++
    }

    return -1
}

private fun Ticket.getIndexTripArrivalAirport(
    arrivalCity: String,
): Int {
    var indexTrip = 0
    trips.forEach { trip ->
        if (trip.routes.any { route -> route.segments.any { it.arrivalCity == arrivalCity } }) {
            return indexTrip
        }
        indexTrip++
    }

    return -1
}

/**
 * Trip fares are used only when no itinerary in the response has a custom fare with a baggage
 * status, unlike getPrices, which falls back per itinerary.
 */
private fun AirSearchResponse.getFaresBaggage(): Set<FareStatus> =
    itineraries
        .flatMap { it.customFares.mapNotNull(Fare::isBaggageIncluded) }
        .ifEmpty {
            itineraries.flatMap {
                it.trips.flatMap { it.fares.mapNotNull(Fare::isBaggageIncluded) }
            }
        }
        .toSet()

private fun AirSearchResponse.getFaresRefund(): List<FareStatus> =
    itineraries
        .flatMap { it.customFares.mapNotNull(Fare::isTicketRefundable) }
        .toSet()
        .ifEmpty {
            itineraries
                .flatMap { it.trips.flatMap { it.fares.mapNotNull(Fare::isTicketRefundable) } }
                .toSet()
        }
        .filter {
            // Only these three refund statuses are kept; any other status is dropped from the
            // result.
            it == FareStatus.INCLUDED || it == FareStatus.CHARGE || it == FareStatus.NOT_PENALTY
        }

private fun AirSearchResponse.getPrices(): List<Double> {
    val priceList = mutableListOf<Double>()
    itineraries.forEach { itinerary ->
        val prices = itinerary.customFares
            .map { it.price.totalPrice }
            .ifEmpty {
                itinerary.trips.flatMap {
                    it.fares.map { fare -> fare.price.totalPrice }
                }
            }
        priceList.addAll(prices)
    }
    return priceList
}

/**
 * Throws if an itinerary has no route with a segment; each value is the first segment's departure
 * as minutes of the day.
 */
private fun AirSearchResponse.getDepartureTimes(): List<Int> =
    itineraries.map { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let {
                    // departureTime is read as seconds.
                    getMinutesOfDay(kalendar(it.departureTime.toDuration(DurationUnit.SECONDS)))
                }
            }
        }
    }
