package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON "serviceType" field picks the subclass, replacing the default "type" key.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "serviceType")
sealed class NewTripServicePartResponse {
    /**
     * Chosen when "serviceType" is "Air".
     */
    @Serializable
    @SerialName("Air")
    class Air : NewTripServicePartResponse() {

        @Serializable
        class Route {
            /**
             * No field has a default, so every key must be present. Only the two dates may be JSON
             * null. They are read as ISO-8601 local date-times, which carry no zone.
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
                @Serializable(LocalDateTimeISO8601Serializer::class)
                val arrivalDate: LocalDateTime?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime?,
                val departureTerminal: String
            ) {
                @Serializable
                data class Airline(
                    val code: String,
                    val name: String
                )

                @Serializable
                data class Airport(
                    val code: String,
                    val name: String
                )
            }
        }
    }
}
