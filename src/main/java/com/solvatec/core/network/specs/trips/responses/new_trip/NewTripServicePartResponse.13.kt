package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
    /**
     * Flight certificate service part: the flight details of a trip item.
     */
    @Serializable
    @SerialName("FlightCertificate")
    data class FlightCertificate(
        val airTripItemId: Long,
        val airline: String,
        val arrivalCity: String,
        val arrivalAirport: String,
        @SerialName("class") val airClass: String,
        val departureCity: String,
        val departureAirport: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class) val reservationDate: LocalDateTime,
        val flightData: FlightData
    ) : NewTripServicePartResponse()
}
