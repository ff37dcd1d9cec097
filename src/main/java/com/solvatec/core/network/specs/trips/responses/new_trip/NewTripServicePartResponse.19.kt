package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.TaxiType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {


    /**
     * Decoded when serviceType is "TaxiVoucher".
     */
    @Serializable
    @SerialName("TaxiVoucher")
    class TaxiVoucher : NewTripServicePartResponse() {
        
        /**
         * Both dates are parsed as ISO 8601 strings by the custom serializer.
         */
        @Serializable
        data class ReserveData(
            val amount: Double,
            val classes: List<TaxiType>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val endDate: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val startDate: LocalDateTime,
            val traveller: Traveller,
        )

        @Serializable
        data class Voucher(
            val id: Long,
            val beginAmount: Double,
            val currentAmount: Double,
            val operations: List<Operation>,
        )

        /**
         * Only patronymic may be null; a missing name or surname fails decoding.
         */
        @Serializable
        data class Traveller(
            val name: String,
            val surname: String,
            val patronymic: String?,
        )

    }

}
