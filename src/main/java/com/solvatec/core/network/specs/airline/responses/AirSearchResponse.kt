/*
 * Describes the shape of an airline search result that kotlinx.serialization decodes, nesting
 * itineraries into trips, trips into routes and routes into flight segments. Each level is an
 * immutable data class, so decoded values are compared and copied by structure, with no shared
 * state.
 */
package com.solvatec.core.network.specs.airline.responses

import kotlinx.serialization.Serializable

/**
 * No property has a default and none is nullable, so decoding fails if any key is missing or null
 * at any depth.
 */
@Serializable
data class AirSearchResponse(
    val itineraries: List<Itinerary>,
    val searchId: String
) {
    @Serializable
    data class Itinerary(
        val customFares: List<Fare>,
        val id: Int,
        val trips: List<Trip>
    )

    @Serializable
    data class Trip(
        val duration: Long,
        val fares: List<Fare>,
        val id: Int,
        val price: Price,
        val routes: List<Route>,
        val travelPolicy: TravelPolicy
    ) {
        @Serializable
        data class Route(
            val duration: Long,
            val segments: List<Segment>
        ) {
            /**
             * Departure and arrival details sit in matching flat fields, while each airport and
             * airline is decoded from a nested object holding an id and a name.
             */
            @Serializable
            data class Segment(
                val aircraftName: String,
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCityCode: String,
                val arrivalCountry: String,
                val arrivalTerminal: String,
                val arrivalTime: Long,
                val availableSeats: Int,
                val changeDuration: Long,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCityCode: String,
                val departureCountry: String,
                val departureTerminal: String,
                val departureTime: Long,
                val flightNumber: String,
                val marketingAirline: MarketingAirline,
                val operatingAirline: OperatingAirline
            ) {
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
                 * Matches MarketingAirline field for field, and only the type tells the two roles
                 * apart.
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
