package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    /**
     * The dates are nullable but have no defaults, so under default Json settings their keys must
     * still be present.
     */
    @Serializable
    data class HotelService(
        @SerialName("Breakfast")
        val breakfast: Boolean,
        @SerialName("CheckinDate")
        @Serializable(ISO8601Serializer::class)
        val checkInDate: Date?,
        @SerialName("CheckoutDate")
        @Serializable(ISO8601Serializer::class)
        val checkOutDate: Date?,
        @SerialName("City")
        val city: String,
        @SerialName("Hotel")
        val hotel: Hotel,
        @SerialName("Name")
        val name: String,
        @SerialName("PriceDetails")
        val priceDetails: PriceDetails,
        @SerialName("Room")
        val room: Room,
        @SerialName("ServiceType")
        val serviceType: TripServiceType?,
        @SerialName("VoucherTravellers")
        val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService()

}
