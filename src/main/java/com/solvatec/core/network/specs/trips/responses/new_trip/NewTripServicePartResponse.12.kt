package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

// Service parts of a new trip. The subtype is chosen by the "serviceType" field.
@JsonClassDiscriminator("serviceType")
@Serializable
sealed class NewTripServicePartResponse {

    /**
     * Chosen when "serviceType" is "Custom", so renaming the SerialName breaks decoding of
     * existing payloads. Check-in and check-out dates may be null here, unlike the flight
     * reservation date.
     */
    @Serializable
    @SerialName("Custom")
    data class Custom(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTraveller>,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val voucherFileName: String
    ) : NewTripServicePartResponse()

    /**
     * Chosen when "serviceType" is "FlightCertificate". A null or non-ISO-8601 reservationDate
     * makes decoding of this part fail.
     */
    @Serializable
    @SerialName("FlightCertificate")
    data class FlightCertificate(
        val airTripItemId: Long,
        val airline: String,
        val arrivalCity: String,
        val arrivalAirport: String,
        val airClass: String,
        val departureCity: String,
        val departureAirport: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val flightData: FlightData
    ) : NewTripServicePartResponse()
}
