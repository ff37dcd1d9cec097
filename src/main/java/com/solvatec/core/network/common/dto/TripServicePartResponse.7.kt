package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The "serviceType" field picks the subclass by its SerialName, so each SerialName must match the
 * server value exactly.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * Air declares no properties; TicketsExtended is a nested type, not a field.
     */
    @Serializable
    @SerialName("Air")
    class Air : TripServicePartResponse() {
        /**
         * voidTimeLimitUTC is parsed as an ISO 8601 timestamp in UTC.
         */
        @Serializable
        data class TicketsExtended(
            val num: String,
            @Serializable(with = Kalendar.Companion.ISO8601SerializerUTC::class)
            val voidTimeLimitUTC: Kalendar,
            val voidUntilEndOfDay: Boolean,
        )
    }

    @Serializable
    @SerialName("Custom")
    data class Custom(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripServicePartResponse()

    @Serializable
    @SerialName("Hotel")
    class Hotel(
        private val breakfast: Boolean?,
        private val checkInDate: Kalendar,
        private val checkOutDate: Kalendar,
        private val city: String,
        private val name: String,
        private val priceDetails: PriceDetails,
        private val hotel: HotelData,
        private val room: Room,
        private val voucherTravellers: List<VoucherTraveller>
    ) : TripServicePartResponse()
}
