package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {
    @Serializable
    class AirService() : TripDetailService() {

        @Serializable
        class Route() {

            /**
             * The airline fields default to null, so those keys may be absent. The date fields are
             * nullable but have no default, and they are read through ISO8601Serializer.
             */
            @Serializable
            class Segment(
                @SerialName("AircraftName")
                val aircraftName: String?,
                @SerialName("Airline")
                private val airline: Airline? = null,
                @SerialName("OperatingAirline")
                val operatingAirline: OperatingAirline? = null,
                @SerialName("MarketingAirline")
                val marketingAirline: MarketingAirline? = null,
                @SerialName("ArrivalAirport")
                val arrivalAirport: ArrivalAirport,
                @SerialName("ArrivalCity")
                val arrivalCity: String,
                @SerialName("ArrivalCountry")
                val arrivalCountry: String,
                @SerialName("ArrivalDate")
                @Serializable(with = ISO8601Serializer::class)
                val arrivalDate: Date?,
                @SerialName("DepartureAirport")
                val departureAirport: DepartureAirport,
                @SerialName("DepartureCity")
                val departureCity: String,
                @SerialName("DepartureCountry")
                val departureCountry: String,
                @SerialName("DepartureDate")
                @Serializable(with = ISO8601Serializer::class)
                val departureDate: Date?,
                @SerialName("FlightNumber")
                val flightNumber: String,
            ) {

                /**
                 * Code and Name are both required whenever an Airline object is present.
                 */
                @Serializable
                data class Airline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            }
        }
    }
}
