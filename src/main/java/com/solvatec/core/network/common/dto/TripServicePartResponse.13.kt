package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The JSON field "serviceType" selects the subclass, matched against each subclass's SerialName,
 * so renaming one breaks decoding.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * Decoded only when serviceType is exactly "Transfer".
     */
    @Serializable
    @SerialName("Transfer")
    data class Transfer(
        val checkInDate: Kalendar?,
        val checkOutDate: Kalendar?,
        val city: String,
        val dateArrival: String?,
        val destinationAddress: String,
        val endPlace: Place,
        val priceDetails: PriceDetails,
        val startPlace: Place,
        val voucherTravellers: List<VoucherTraveller>,
        val capacity: Int,
        val carClass: CarClass?,
    ) : TripServicePartResponse()

}
