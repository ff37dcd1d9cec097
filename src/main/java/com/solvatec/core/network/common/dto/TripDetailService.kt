package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class TripDetailService {

    /**
     * Property names map to PascalCase JSON keys; CheckinDate may be null and is read through the
     * ISO 8601 serializer.
     */
    @Serializable
    data class AeroExpress(
        @SerialName("CheckinDate") @Serializable(with = ISO8601Serializer::class) val checkInDate: Date?,
        @SerialName("City") val city: String,
        @SerialName("Name") val name: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("Ticket") val ticket: Ticket,
        @SerialName("Trip") val trip: Trip,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService() {
        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float,
        )
    }

}
