package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field "serviceType" chooses the subclass. Only "Transfer" matches a subclass declared
 * here.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * This must equal the "serviceType" value in the JSON, which is also the serial name of
     * Type.TRANSFER.
     */
    @SerialName("Transfer")
    @Serializable
    data class Transfer(
        val transferType: String?,
        val carName: String?,
        val carModel: String?,
        val scheme: String?,
        val from: Place,
        val to: Place,
        val pickup: String,
    ) : TripServicePartResponse() {
        @Serializable
        data class Place(
            val name: String,
            val address: String,
        )
    }

    @Serializable
    enum class Type {
        @SerialName("Air")
        AIR,

        @SerialName("Hotel")
        HOTEL,

        @SerialName("Transfer")
        TRANSFER,

        @SerialName("Train")
        TRAIN,

        @SerialName("Custom")
        CUSTOM,

        @SerialName("AeroExpress")
        AEROEXPRESS,

        @SerialName("FlightCertificate")
        FLIGHT_CERTIFICATE,

        @SerialName("TaxiVoucher")
        TAXI_VOUCHER,

        @SerialName("VipHall")
        VIP_HALL,

        @SerialName("AirAdditionalService")
        AIR_ADDITIONAL_SERVICE,

        MICE,

        @SerialName("Bus")
        BUS
    }

    @Serializable
    data class VoucherTraveller(
        val name: String?,
        val patronymic: String?,
        val surname: String,
    )
}
