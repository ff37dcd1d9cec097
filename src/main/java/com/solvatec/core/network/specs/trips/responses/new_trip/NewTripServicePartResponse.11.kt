package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON "serviceType" value picks the subclass by its SerialName; an unmatched value fails
 * decoding unless a default deserializer is registered.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    @Serializable
    @SerialName("AirAdditionalService")
    class AirAdditionalService : NewTripServicePartResponse() {
        @Serializable
        data class SelectedSeat(
            val number: String,
        )
    }

    /**
     * Wire keys are "checkinDate" and "checkoutDate"; each may be null, else an ISO 8601 local
     * date-time.
     */
    @Serializable
    @SerialName("Bus")
    data class Bus(
        @SerialName("checkinDate")
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @SerialName("checkoutDate")
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val destination: String,
        val name: String,
        val departure: String,
    ) : NewTripServicePartResponse()
}
