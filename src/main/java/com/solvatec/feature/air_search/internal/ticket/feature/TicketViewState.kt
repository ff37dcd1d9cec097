/*
 * Immutable state for a ticket screen, nested as ticket, then trips, then routes, then segments.
 * Alongside these it holds a list of fare options, each with its own travel-policy result.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

/**
 * As data classes, two states with equal fields compare equal, and updates go through copy().
 * Prices, durations, dates and times are carried as preformatted strings, not numbers.
 */
data class TicketViewState(
    val travelPolicyBan: Boolean,
    val travelPolicyApply: Boolean,
    val title: String,
    val fareId: String,
    val price: String,
    val fares: List<Fare>,
    val trips: List<Trip>,
) {
    data class Trip(val routes: List<Route>) {
        data class Route(
            val duration: String,
            val indirectRoute: Boolean,
            val segments: List<Segment>,
        ) {
            /**
             * Only aircraftName may be null; every other segment field has to be given a value
             * when a segment is built.
             */
            data class Segment(
                val connectionSegment: Boolean,
                val transferSegment: Boolean,
                val replaceArrivalAirport: Boolean,
                val replaceDepartureAirport: Boolean,
                val connectionCity: String,
                val connectionAirport: String,
                val changeDuration: String,
                val aircraftName: String?,
                val airlineCode: String,
                val airlineLogo: String,
                val airlineName: String,
                val arrivalAirport: String,
                val arrivalCity: String,
                val arrivalTime: String,
                val arrivalDate: String,
                val departureAirport: String,
                val departureCity: String,
                val departureTime: String,
                val departureDate: String,
            )
        }
    }

    /**
     * Refund and change rules before departure are lists of strings, while their after-departure
     * counterparts are single strings.
     */
    data class Fare(
        val id: String,
        val name: String,
        val price: String,
        val baggage: String,
        val carryon: String,
        val canRegistrationSeat: String,
        val ticketRefundable: List<String>,
        val ticketRefundableAfterDeparture: String,
        val ticketChangeable: List<String>,
        val ticketChangeableAfterDeparture: String,
        val airlineBonusInformation: String,
        val travelPolicy: TravelPolicy,
    ) {
        /**
         * Each fare carries its own apply flag and error text, separate from the ticket-level
         * travelPolicyBan and travelPolicyApply flags.
         */
        data class TravelPolicy(
            val error: String,
            val apply: Boolean,
        )
    }
}
