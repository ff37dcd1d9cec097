package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.specs.cart.responses.Details
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    /**
     * Decoded when serviceType is "Hotel". Room is private, so only this class can read it.
     */
    @Serializable
    @SerialName("Hotel")
    class Hotel(private val room: Room) : NewTripServicePartResponse() {

        @Serializable
        data class Room(
            val image: String,
            val category: String,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val freeCancellation: LocalDateTime?,
            val amenities: List<String>,
            val meal: Details.ServiceDetailData.HotelService.Rate.Meal,
            val cancellationPenalties: List<Penalty>,
        ) {

            /**
             * The from field is parsed as an ISO 8601 local date-time with no zone.
             */
            @Serializable
            data class Penalty(
                val additional: Boolean,
                val base: Float,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val from: LocalDateTime,
                val total: Float,
            )
        }
    }
}
