package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The "serviceType" JSON field picks the subtype, so every subtype's SerialName must match a value
 * the server sends, and an unknown value fails decoding.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    /**
     * Decoded when serviceType is "Air". Fields without a default value must be present in the
     * JSON or decoding throws. The two Fare condition maps fall back to empty maps when absent.
     */
    @Serializable
    @SerialName("Air")
    data class Air(
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        override val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        override val checkOutDate: LocalDateTime?,
        override val priceDetails: PriceDetails,
        override val routes: List<Route>,
        override val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?,
        val airClass: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val tickets: List<String>
    ) : NewTripServicePartResponse() {

        // Nullable fare statuses go through FareStatus's own nullable serializer.
        @Serializable
        data class Fare(
            val name: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val changeTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            val refundTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isTicketRefundable: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isTicketRefundableAfterDeparture: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isTicketChangeable: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isTicketChangeableAfterDeparture: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val canRegistrationSeat: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            private val canUpgradeRate: FareStatus?,
        )

        /**
         * This empty companion lets other files attach extensions to Air.Companion.
         */
        companion object
    }

    /**
     * This empty companion lets other files attach extensions to
     * NewTripServicePartResponse.Companion.
     */
    companion object
}
