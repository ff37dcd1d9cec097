package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

abstract class TripDetailService {

    /**
     * TransferService declares no properties, so it encodes as an empty object; VoucherTraveller
     * maps the capitalised JSON keys.
     */
    @Serializable
    class TransferService : TripDetailService() {

        // Traveller name fields as printed on a transfer voucher.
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
