package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON "serviceType" field picks the subclass by its SerialName, so "MICE" or "TaxiVoucher";
 * any other value fails decoding.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    /**
     * Both dates may be null.
     */
    @Serializable
    @SerialName("MICE")
    data class Mice(
        val name: String,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?
    ) : NewTripServicePartResponse()

    /**
     * Not a subtype, so it carries no "serviceType" field.
     */
    @Serializable
    data class PriceDetails(
        val total: Float
    )

    @Serializable
    @SerialName("TaxiVoucher")
    data class TaxiVoucher(
        val reserveData: ReserveData,
        val voucherId: Long,
        val voucher: Voucher?,
    ) : NewTripServicePartResponse()
}
