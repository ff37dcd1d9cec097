package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {
    /**
     * Chosen when serviceType is "AeroExpress"; checkInDate is either null or an ISO 8601 string.
     */
    @Serializable
    @SerialName("AeroExpress")
    data class AeroExpress(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val ticket: Ticket,
        val trip: Trip,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripServicePartResponse()

}
