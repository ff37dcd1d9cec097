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

    @Serializable
    @SerialName("TaxiVoucher")
    class TaxiVoucher : NewTripServicePartResponse() {
        @Serializable
        data class Voucher(
            @SerialName("Id") val id: Long,
            @SerialName("BeginAmount") val beginAmount: Double,
            @SerialName("CurrentAmount") val currentAmount: Double,
            @SerialName("Operations") val operations: List<Operation>
        ) {
            @Serializable
            data class Operation(
                @SerialName("Amount") val amount: Double,
                @SerialName("Id") val id: Long,
                @SerialName("Route") val route: List<Route>,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                @SerialName("EventDate")
                val eventDate: LocalDateTime,
                @SerialName("Vat") val vat: Double,
                @SerialName("Class") val tariff: TaxiType,
                @SerialName("VatRate") val vatRate: Double
            )
        }
    }

}
