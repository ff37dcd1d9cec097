package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@Serializable
@JsonClassDiscriminator("serviceType") // Set the name of the type discriminator field in JSON
sealed class TripServicePartResponse {

    /**
     * JSON whose "serviceType" is "TaxiVoucher" decodes to this class, so changing the SerialName
     * breaks decoding of those payloads.
     */
    @Serializable
    @SerialName(value = "TaxiVoucher")
    data class TaxiVoucher(
        val reserveData: ReserveData,
        val voucherId: Long,
        val voucher: Voucher?
    ) : TripServicePartResponse() {

        /**
         * Both dates are read and written as ISO 8601 strings through the Kalendar serializer.
         */
        @Serializable
        data class ReserveData(
            val amount: Double,
            val classes: List<TaxiType>,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val endDate: Kalendar,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val startDate: Kalendar,
            val traveller: Traveller
        )
    }
}
