/*
 * Describes the JSON body of an airline ticket as kotlinx.serialization data classes, mapping the
 * service's capitalized keys onto Kotlin properties with @SerialName. A ticket holds fares,
 * routes, a total price and a travel policy. Each route holds its segments in JSON array order,
 * and each segment carries flight, airline, airport and time details.
 */
package com.solvatec.core.network.specs.airline.responses

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property declares a default, so with default Json settings a missing key fails decoding
 * instead of producing an empty value.
 */
@Serializable
data class TicketResponse(
    @SerialName("Fares")
    val fares: List<Fare>,

    @SerialName("Id")
    val id: Int,

    @SerialName("Routes")
    val routes: List<Route>,

    @SerialName("SearchId")
    val searchId: String,

    @SerialName("TotalPrice")
    val totalPrice: Double,

    @SerialName("TravelPolicy")
    val travelPolicy: TravelPolicy,
) {
    /**
     * Duration is decoded as a plain Long with no unit conversion, so its unit is whatever the
     * service sends.
     */
    @Serializable
    data class Route(
        @SerialName("Duration")
        val duration: Long,

        @SerialName("Segments")
        val segments: List<Segment>,
    ) {
        /**
         * Both times are parsed by ISO8601Serializer and are nullable, so callers must handle a
         * null arrival or departure. Every other field is non-null, and a JSON null in any of them
         * fails decoding.
         */
        @Serializable
        data class Segment(
            @SerialName("AircraftName")
            val aircraftName: String,

            @SerialName("AirlineId")
            val airlineId: String,

            @SerialName("AirlineName")
            val airlineName: String,

            @SerialName("ArrivalAirportId")
            val arrivalAirportId: String,

            @SerialName("ArrivalAirportName")
            val arrivalAirportName: String,

            @SerialName("ArrivalCity")
            val arrivalCity: String,

            @Serializable(with = ISO8601Serializer::class)
            @SerialName("ArrivalTime")
            val arrivalTime: Date?,

            @SerialName("AvailableSeats")
            val availableSeats: Int,

            @SerialName("ChangeDuration")
            val changeDuration: Long,

            @SerialName("DepartureAirportId")
            val departureAirportId: String,

            @SerialName("DepartureAirportName")
            val departureAirportName: String,

            @SerialName("DepartureCity")
            val departureCity: String,

            @Serializable(with = ISO8601Serializer::class)
            @SerialName("DepartureTime")
            val departureTime: Date?,

            @SerialName("FlightNumber")
            val flightNumber: String,
        )
    }
}
