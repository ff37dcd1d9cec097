package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// This file holds part of the TripDetailService class: the AeroExpress and AirService
// variants and the VoucherTraveller type nested in AeroExpress.
// Used here, declared in other parts:
//   class Fare
//   class PriceDetails
//   class Route
//   class VoucherTraveller
@Serializable
sealed class TripDetailService {
    /**
     * Unqualified VoucherTraveller here does not resolve to the one nested in AeroExpress; that
     * type is only visible as AeroExpress.VoucherTraveller.
     */
    @Serializable
    data class AirService(
        val checkInDate: String,
        val checkOutDate: String,
        val priceDetails: PriceDetails,
        val fare: Fare?,
        val routes: List<Route>,
        val tickets: List<String>,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripDetailService()

    @Serializable
    data class AeroExpress(
        val name: String,
    ) : TripDetailService() {
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName")
            val firstName: String,
            @SerialName("LastName")
            val lastName: String,
            @SerialName("Name")
            val name: String?,
            @SerialName("Patronymic")
            val patronymic: String?,
            @SerialName("Surname")
            val surname: String,
        )
    }
}
