package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    @Serializable
    data class TransferService(
        @SerialName("StartPlace")
        val startPlace: StartPlace?,
        @SerialName("PriceDetails")
        val priceDetails: PriceDetails?,
    ) : TripDetailService() {

        /**
         * Total is non-null with no default, so decoding fails when it is missing or null.
         */
        @Serializable
        data class PriceDetails(
            @SerialName("Total")
            val total: Float,
        )
        
        @Serializable
        data class StartPlace(
            @SerialName("City")
            val city: String?,
            @SerialName("Country")
            val country: String?,
            @SerialName("Name")
            val name: String?,
            @SerialName("Address")
            val address: String?,
            @SerialName("Place")
            val place: String?
        )
    }
}
