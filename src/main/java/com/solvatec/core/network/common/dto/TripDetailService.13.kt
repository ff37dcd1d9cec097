package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
sealed class TripDetailService {

    @Serializable
    data class HotelService(
        val name: String,
        val hotel: Hotel,
        val room: Room,
    ) : TripDetailService() {

        @Serializable
        data class Hotel(
            @SerialName("Address") val address: String,
            @SerialName("CheckinTime") val checkInTime: String,
            @SerialName("CheckoutTime") val checkOutTime: String,
            @SerialName("Name") val name: String,
            @SerialName("Stars") val stars: Int?,
        )

        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float,
        )

        /**
         * FreeCancellation has no default, so its key must be present even when null; Image may be
         * omitted.
         */
        @Serializable
        data class Room(
            @SerialName("Category") val category: String,

            @Serializable(with = ISO8601Serializer::class)
            @SerialName("FreeCancellation") val freeCancellation: Date?,
            @SerialName("Image") val image: String? = null,
        )

    }

}
