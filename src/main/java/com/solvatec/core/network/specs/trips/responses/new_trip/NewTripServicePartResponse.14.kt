package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator(
    discriminator = "serviceType",
)
internal sealed class NewTripServicePartResponse {
    // Рейс.
    @Serializable
    @SerialName("FlightCertificate")
    internal class FlightCertificate(
        /* 1 -> Туда, 2 -> Обратно. */
        val priority: Int,
        val checkInDate: LocalDateTime,
        val checkOutDate: LocalDateTime?,
        val airports: List<String>,
        val localDepartureDate: LocalDate?,
    ) : NewTripServicePartResponse() {

        /**
         * The JSON keys are "checkinDate" and "checkoutDate", not the property names, and both may
         * be absent because they default to null.
         */
        @Serializable
        internal data class FlightData(
            @SerialName("checkinDate")
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkInDate: LocalDateTime? = null,
            @SerialName("checkoutDate")
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkOutDate: LocalDateTime? = null,
            val direction: String,
            val tickets: String,
            val airlines: List<String>,
        )

    }

    // Отель.
    @Serializable
    @SerialName("Hotel")
    internal data class Hotel(
        val breakfast: Boolean? = null,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val city: String,
        val name: String,
        val nightsCount: Int,
        val priceDetails: PriceDetails,
        val customCheckInDate: Boolean,
        val customCheckOutDate: Boolean,
        val hotel: HotelData,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>,
    ) : NewTripServicePartResponse()

}
