package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

abstract class TripDetailService {

    /**
     * AirService declares no properties, so an AirService instance carries no route data of its
     * own.
     */
    @Serializable
    class AirService : TripDetailService() {
        /**
         * Route's JSON keys are PascalCase via SerialName, while Segment has none and uses its
         * camelCase property names as keys, so renaming a Segment property changes the JSON key it
         * reads.
         */
        @Serializable
        data class Route(
            @SerialName("Duration")
            val duration: Int,
            @SerialName("Segments")
            val segments: List<Segment>
        ) {
            // Only aircraftName, the airports, cities, countries, dates and flight number are required when decoding
            @Serializable
            data class Segment(
                val aircraftName: String?,
                val airline: Airline? = null,
                val operatingAirline: OperatingAirline? = null,
                val marketingAirline: MarketingAirline? = null,
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = ISO8601Serializer::class)
                val arrivalDate: Date?,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = ISO8601Serializer::class)
                val departureDate: Date?,
                val flightNumber: String
            )

        }

    }

}
