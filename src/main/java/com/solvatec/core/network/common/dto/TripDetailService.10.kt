package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subclasses are encoded polymorphically, so renaming or moving one changes its default type
 * discriminator value.
 */
@Serializable
sealed class TripDetailService {

    @Serializable
    data class CustomService(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTravellers>,
    ) : TripDetailService()

    @Serializable
    class AirService(
    ) : TripDetailService() {

        @Serializable
        class Route(
        ) {
            @Serializable
            class Segment(
                private val airline: Airline,
            ) {
                @Serializable
                data class OperatingAirline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            }
        }

        /**
         * Keys are PascalCase; Name and Patronymic accept null but, having no defaults, their keys
         * must still be present.
         */
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String,
        )
    }

}
