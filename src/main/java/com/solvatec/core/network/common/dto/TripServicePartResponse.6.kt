package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {
    @Serializable
    @SerialName("Air")
    data class Air(
        val route: Route,
    ) : TripServicePartResponse() {
        @Serializable
        data class Route(
            val segments: List<Segment>,
            val price: PriceResponse,
        ) {
            /**
             * Only the two dates may be null; they are parsed from ISO 8601 text by Kalendar's
             * serializer. Every other field is a non-null String or object, so a JSON null there
             * fails the whole response.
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
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val arrivalDate: Kalendar?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val departureDate: Kalendar?,
                val departureTerminal: String,
            ) {
                @Serializable
                data class Airport(
                    val code: String,
                    val name: String,
                )

                @Serializable
                data class Airline(
                    val code: String,
                    val name: String,
                )
            }
        }
    }
}
