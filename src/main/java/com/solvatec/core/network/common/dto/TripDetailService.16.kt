package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
sealed class TripDetailService {
    @Serializable
    class TrainService : TripDetailService() {
        @Serializable
        data class VoucherTravellerTrain(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String
        )
    }

    /**
     * Keys are the Kotlin property names here, unlike VoucherTravellerTrain's capitalized keys;
     * arrival and departure stay raw strings, unlike the ISO8601-parsed check-in and check-out
     * dates.
     */
    @Serializable
    data class TransferService(
        val capacity: Int,
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?,
        val carModel: List<String>?,
        @Serializable(with = ISO8601Serializer::class)
        val checkInDate: Date?,
        @Serializable(with = ISO8601Serializer::class)
        val checkOutDate: Date?,
        val dateArrival: String,
        val dateDeparture: String,
        val destinationAddress: String?,
        val endPlace: EndPlace,
        val priceDetails: PriceDetails,
        val startPlace: StartPlace,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService()
}
