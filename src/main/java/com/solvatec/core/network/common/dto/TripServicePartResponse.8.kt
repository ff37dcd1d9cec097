package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The JSON "serviceType" value picks the subclass, so a hotel part must carry "serviceType":
 * "Hotel".
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * With default Json settings, checkInDate and checkOutDate have no default, so their keys must
     * be present, even as null; breakfast may be left out.
     */
    @Serializable
    @SerialName("Hotel")
    data class Hotel(
        val breakfast: Boolean? = null,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkOutDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val hotel: HotelData,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripServicePartResponse()

    @Serializable
    @SerialName("Hotel")
    data class HotelData(
        @SerialName("Name") val name: String?,
    )

    @Serializable
    data class Room(
        @SerialName("Room_Name") val name: String?,
    )
    @Serializable
    data class PriceDetails(
        @SerialName("Other_Payments") val otherPayments: Payments?,
        @SerialName("Total_Price") val totalPrice: Payments?,
    )

    @Serializable
    data class VoucherTraveller(
        @SerialName("id") val id: Int?,
    )
}
