package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {
    // ── Аэроэкспресс ──────────────────────────────────────────────────────────
    @Serializable
    @SerialName("AeroExpress")
    data class AeroExpress(
        @SerialName("Ticket") private val ticket: Ticket,
        @SerialName("Trip") private val trip: Trip,
    ) : TripDetailService() {

        /** Билет аэроэкспресса */
        @Serializable
        data class Ticket(
            @SerialName("Id") val id: String?,
            @SerialName("Place") val place: String,
            @SerialName("TariffType")
            @Serializable(with = TariffType.Companion.NullableSerializer::class)
            val tariffType: TariffType?,
        )

        /** Данные поездки */
        @Serializable
        data class Trip(
            @SerialName("Airport") val airport: String?,
            @SerialName("DepartureDate") val departureDate: String?,
            @SerialName("Direction") val direction: String,
            @SerialName("TariffType")
            @Serializable(with = TariffType.Companion.NullableSerializer::class)
            val tariffType: TariffType?,
        )
    }
}
