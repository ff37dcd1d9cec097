/*
 * Holds one ticket as an immutable, serializable tree: the ticket holds trips, each trip holds
 * routes, and each route holds segments. The same Fare type is used at two levels, in the ticket's
 * customFares and in each trip's fares. None of the properties has a default, so decoding with
 * default settings needs every field in the input, including the nullable ones.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.network.specs.account.responses.AccountResponse
import kotlinx.serialization.Serializable

/**
 * travelPolicy here is a plain String, while Fare and Trip carry a structured TravelPolicyDto. For
 * the serialization plugin to accept this class, buyTripPersonal's type must also be serializable.
 */
@Serializable
data class TicketState(
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    val id: Int,
    val searchId: String,
    val fareId: String,
    val travelPolicy: String,
    val title: String,
    val customFares: List<Fare>,
    val trips: List<Trip>
) {
    /**
     * A null FareStatus is a separate state from any FareStatus value. Each condition map can be
     * null as a whole or hold null values for single keys.
     */
    @Serializable
    data class Fare(
        val id: String,
        val name: String,
        val price: Double,
        val baggagePlaces: String,
        val canBuyBaggage: FareStatus?,
        val canRegistrationSeat: FareStatus?,
        val carryonPlaces: String,
        val isBaggageIncluded: FareStatus?,
        val isCarryonIncluded: FareStatus?,
        val isTicketChangeable: FareStatus?,
        val isTicketChangeableAfterDeparture: FareStatus?,
        val isTicketRefundable: FareStatus?,
        val isTicketRefundableAfterDeparture: FareStatus?,
        val changeTicketWithCondition: Map<String, FareStatus?>?,
        val refundTicketWithCondition: Map<String, FareStatus?>?,
        val airlineBonusInformation: String,
        val travelPolicy: TravelPolicyDto,
    )

    /**
     * Nothing here checks that duration or price agree with the routes or fares.
     */
    @Serializable
    data class Trip(
        val id: Int,
        val duration: Long,
        val fares: List<Fare>,
        val price: Double,
        val routes: List<Route>,
        val travelPolicy: TravelPolicyDto,
    ) {
        @Serializable
        data class Route(
            val duration: Long,
            val segments: List<Segment>
        ) {

            /**
             * Only connectionCity and connectionAirport may be null in a segment. The four Boolean
             * flags are independent fields, so any mix of them can be decoded.
             */
            @Serializable
            data class Segment(
                val connectionSegment: Boolean,
                val transferSegment: Boolean,
                val replaceArrivalAirport: Boolean,
                val replaceDepartureAirport: Boolean,
                val connectionCity: String?,
                val connectionAirport: String?,
                val changeDuration: Long,
                val aircraftName: String,
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCityCode: String,
                val arrivalTime: Long,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCityCode: String,
                val departureTime: Long,
                val flightNumber: String,
                val marketingAirline: MarketingAirline,
                val operatingAirline: OperatingAirline
            ) {

                /**
                 * Each of these four types has the same id and name shape, but as separate types
                 * they cannot be swapped for one another.
                 */
                @Serializable
                data class ArrivalAirport(
                    val id: String,
                    val name: String
                )

                @Serializable
                data class DepartureAirport(
                    val id: String,
                    val name: String
                )

                @Serializable
                data class MarketingAirline(
                    val id: String,
                    val name: String
                )

                /**
                 * A segment keeps the operating airline apart from the marketing airline, so the
                 * two may hold different values.
                 */
                @Serializable
                data class OperatingAirline(
                    val id: String,
                    val name: String
                )
            }
        }
    }
}
