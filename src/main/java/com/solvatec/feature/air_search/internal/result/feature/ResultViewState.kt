/*
 * Holds the immutable state of a flight search results screen as a tree of data classes. Header
 * carries the search inputs, Filter the filter toggles, and Ticket the fetched offers with their
 * trips and fares. Every class here is a data class, so new states come from copy and compare by
 * value.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

/**
 * tickets is a count, not a list, and is stored apart from filterTickets; nothing here keeps the
 * two in step.
 */
data class ResultViewState(
    val statusOperation: OperationStatus,
    val isFilterAvailable: Boolean,
    val header: Header,
    val filter: Filter,
    val filterTickets: List<Ticket>,
    val filterText: String,
    val tickets: Int,
) {
    /**
     * Raw dates (checkInDate, checkOutDate, dateMin) sit beside preformatted strings (dateIn,
     * dateOut, interval). Nothing derives one from the other, so both must be updated together.
     */
    data class Header(
        val airports: Airports,
        val checkAirportFrom: Pair<String?, String?>,
        val checkAirportTo: Pair<String?, String?>,
        val checkInDate: LocalDate,
        val checkOutDate: LocalDate?,
        val dateIn: String,
        val dateOut: String,
        val dateMin: LocalDateTime,
        val interval: String,
        val employeesCount: Int,
        val travellersInfo: String,
        val tariffType: Spinner<AirTariffType>,
        val tariff: String,
        val textSearchAirport: String,
    ) {
        /**
         * The airport list carries its own load status, separate from the screen's
         * statusOperation.
         */
        data class Airports(val statusOperation: OperationStatus, val airports: List<Airport>)
        data class Airport(val id: Int, val city: String, val code: String, val name: String)
    }

    data class Filter(
        val apply: Boolean,
        val count: Int,
        val connectionApply: Boolean,
        val baggageApply: Boolean,
        val ticketRefundApply: Boolean,
    )

    data class Ticket(
        val id: Int,
        val airlineLogo: String,
        val airlineCount: String?,
        val trips: List<Trip>,
        val fares: List<Fare>,
    ) {
        /**
         * price, times and totalTime are ready-made strings; segments is a plain count.
         */
        data class Trip(
            val indirectRoute: Boolean,
            val airlineCode: String,
            val airlineLogo: String,
            val price: String,
            val arrivalAirportCode: String,
            val arrivalTime: String,
            val departureAirportCode: String,
            val departureTime: String,
            val daysBetweenDate: String,
            val totalTime: String,
            val segments: Int,
        )

        /**
         * Each fare condition is stored as a Boolean plus its display text and an Int icon value,
         * set side by side rather than derived.
         */
        data class Fare(
            val id: String,
            val price: String,
            val isBaggageIncluded: Boolean,
            val baggageIncludedText: String,
            val baggageIncludedIcon: Int,
            val isTicketRefundable: Boolean,
            val ticketRefundableText: String,
            val ticketRefundableIcon: Int,
            val travelPolicy: TravelPolicy,
        ) {
            data class TravelPolicy(
                val apply: Boolean,
            )
        }
    }
}
