package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {
    /**
     * Only the four dates may be null or absent. Every other field has no default, so a missing
     * one fails decoding.
     */
    @Serializable
    @SerialName("Train")
    data class Train(
        val carNumber: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateDeparture: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateArrive: Kalendar?,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val classService: String,
        val placeNumber: String,
        val carTypeDescription: String,
        val ticketNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripServicePartResponse()

    /**
     * This is not a data class, so two equal payloads are not equal objects. Unlike the check-in
     * and check-out dates, dateArrival stays an unparsed string.
     */
    @Serializable
    @SerialName("Transfer")
    class Transfer(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val dateArrival: String?,
        val destinationAddress: String,
        val endPlace: Place,
        val priceDetails: PriceDetails,
        val startPlace: Place,
        val voucherTravellers: List<VoucherTraveller>,
        val capacity: Int,
        // Unknown or missing car classes decode to null
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?,
    ) : TripServicePartResponse()
}
