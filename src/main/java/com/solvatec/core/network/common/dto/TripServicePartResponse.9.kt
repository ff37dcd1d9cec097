package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@Serializable
@JsonClassDiscriminator("serviceType")
internal sealed class TripServicePartResponse {

    /**
     * description may be missing from the JSON and then defaults to null.
     */
    @Serializable
    @SerialName("Special")
    class Special(
        val name: String,
        val description: String? = null
    ): TripServicePartResponse()

    @Serializable
    @SerialName("Hotel")
    class Hotel(
        val name: String,
        val room: Room,
    ): TripServicePartResponse() {

        @Serializable
        data class HotelData(
            val address: String,
            @SerialName("checkinTime")
            val checkInTime: String,
            @SerialName("checkoutTime")
            val checkOutTime: String,
            val name: String,
            val stars: Int?
        )

        /**
         * freeCancellation is read as an ISO 8601 string via Kalendar's serializer and may be
         * null.
         */
        @Serializable
        data class Room(
            val image: String,
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?
        )
    }

    @Serializable
    class Plane(
    ): TripServicePartResponse()

    @Serializable
    class Train(
    ): TripServicePartResponse()

    @Serializable
    class Transit(
    ): TripServicePartResponse()

    @Serializable
    data class PriceDetails(
        val total: Float
    )
}
