package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

@JsonClassDiscriminator("serviceType")
@Serializable
internal sealed class TripServicePartResponse {
    @Serializable
    @SerialName("AeroExpress")
    internal class AeroExpress(
        private val ticket: Ticket,
        private val trip: Trip,
    ) : TripServicePartResponse() {

        @Serializable
        internal data class Ticket(
            val id: String,
            val tariffType: TariffType,
        )

        @Serializable
        internal data class Trip(
            val airport: String,
            val direction: String,
            val tariffType: TariffType,
        )
    }

    @Serializable
    @SerialName("Air")
    internal data class Air(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?,
    ) : TripServicePartResponse()

    @Serializable
    internal class Route
    @Serializable
    internal class VoucherTraveller
    @Serializable
    internal class TicketsExtended
    @Serializable
    internal class Fare
    @Serializable
    internal class PriceDetails
}
