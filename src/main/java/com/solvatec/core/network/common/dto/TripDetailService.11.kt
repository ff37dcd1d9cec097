package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    //region Услуга - Отель
    @Serializable
    class HotelService(
        @SerialName("Breakfast") val breakfast: Boolean,
        @SerialName("CheckInDate") @Serializable(ISO8601Serializer::class) val checkInDate: Date?,
        @SerialName("CheckOutDate") @Serializable(ISO8601Serializer::class) val checkOutDate: Date?,
        @SerialName("City") val city: String,
        @SerialName("Hotel") val hotel: Hotel,
        @SerialName("Name") val name: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("Room") val room: Room,
        @SerialName("ServiceType") val serviceType: TripServiceType?,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService()
    //endregion

    //region Услуга - Кастомная
    @Serializable
    class CustomService(
        @SerialName("Name") val name: String,
        @SerialName("FileName") val fileName: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTravellers>
    ) : TripDetailService() {

        /**
         * Inside CustomService this nested type shadows the PriceDetails that HotelService uses,
         * so a custom service's price carries only Total.
         */
        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float
        )

        /**
         * Only Patronymic may be null or absent. A missing or null value in any other field fails
         * decoding.
         */
        @Serializable
        data class VoucherTravellers(
            @SerialName("Name") val name: String,
            @SerialName("Surname") val surname: String,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String
        )
    }
    //endregion

}
