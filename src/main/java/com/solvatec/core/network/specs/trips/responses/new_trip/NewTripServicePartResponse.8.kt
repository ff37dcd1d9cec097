package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    @Serializable
    @SerialName("Air")
    class Air : NewTripServicePartResponse() {
        /**
         * Only nested: Air declares no fields, so decoding an Air part never fills this.
         */
        @Serializable
        data class TicketsExtended(
            val pnr: String,
            val num: String,
            val pnrLocator: String,
            @Serializable(LocalDateTimeISO8601SerializerUTC::class)
            val voidTimeLimitUTC: LocalDateTime,
            val voidUntilEndOfDay: Boolean,
        )
    }

    @Serializable
    @SerialName("AirAdditionalService")
    data class AirAdditionalService(
        val airTripItemId: Long,
        val name: String,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val type: Int,
        val travellerId: Int,
        val ticketNumber: String,
        val emdNumber: String,
        val selectedSeat: SelectedSeat? = null,
        val baggage: BaggageInfo? = null,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val segments: List<Segment>,
    ) : NewTripServicePartResponse()

}
