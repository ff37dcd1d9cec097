package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON "serviceType" field picks the subclass. Because the base is abstract rather than
 * sealed, each subclass must be registered for polymorphic decoding.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "serviceType")
abstract class NewTripServicePartResponse {

    /**
     * Decoded when serviceType is "Hotel". Both dates use the ISO 8601 serializer.
     */
    @Serializable
    @SerialName(value = "Hotel")
    data class Hotel(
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
