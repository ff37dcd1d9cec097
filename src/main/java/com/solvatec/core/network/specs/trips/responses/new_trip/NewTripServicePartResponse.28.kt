package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
    /**
     * Имя, отчество и фамилия туриста в ваучере
     */
    @Serializable
    data class VoucherTraveller(
        @SerialName("name") val name: String,
        @SerialName("patronymic") val patronymic: String,
        @SerialName("surname") val surname: String
    )
}
