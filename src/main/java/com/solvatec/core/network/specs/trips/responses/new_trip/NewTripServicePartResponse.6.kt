package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@JsonClassDiscriminator("serviceType")
@Serializable
sealed class NewTripServicePartResponse {
    /**
     * Chosen when serviceType is "Air". Changing the SerialName stops existing payloads from
     * matching.
     */
    @Serializable
    @SerialName("Air")
    class Air : NewTripServicePartResponse() {
        @Serializable
        class Route {
            /**
             * No property has a default, so every key must appear in the JSON. Only the two dates
             * accept null.
             */
            @Serializable
            data class Segment(
                val aircraftName: String,
                val flightNumber: String,
                val airline: Airline,
                val marketingAirline: Airline,
                val operatingAirline: Airline,

                val arrivalAirport: Airport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDate: LocalDateTime?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime?,
                val departureTerminal: String,
            )
        }
    }
}
