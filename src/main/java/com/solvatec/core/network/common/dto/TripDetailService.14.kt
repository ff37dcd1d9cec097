package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subclasses are encoded polymorphically with a class discriminator, so renaming or moving one
 * changes its serial name and breaks existing payloads.
 */
@Serializable
sealed class TripDetailService {
    @Serializable
    class HotelService(private val name: String) : TripDetailService()
    {
        /**
         * Keys are PascalCase here, unlike TrainService, whose keys are its property names.
         */
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String
        )

    }

    @Serializable
    data class TrainService(
        val carNumber: String,
        val carTypeDescription: String,
        @Serializable(with = ISO8601Serializer::class) val checkInDate: Date?,
        @Serializable(with = ISO8601Serializer::class) val checkoutDate: Date?,
        val city: String,
        val classService: String,
        val dateArrive: String,
        val dateDeparture: String,
        val placeNumber: String,
        val priceDetails: PriceDetailsTrain,
        val stationArrive: String,
        val stationDepart: String,
        val ticketNumber: String,
        val trainNumber: String,
        @Serializable(with = ISO8601Serializer::class) val travelTime: Date?,
        val voucherTravellers: List<VoucherTravellerTrain>
    ) : TripDetailService()

}
