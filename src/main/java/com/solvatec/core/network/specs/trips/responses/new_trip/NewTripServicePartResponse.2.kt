package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.TariffType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
    /**
     * These properties are private but still serialized, because kotlinx.serialization handles
     * every constructor property whatever its visibility.
     */
    @Serializable
    @SerialName("AeroExpress")
    class AeroExpress(
        private val ticket: Ticket,
        private val trip: Trip,
    ) : NewTripServicePartResponse() {
        @Serializable

        data class Ticket(
            val id: String,
            val tariffType: TariffType
        )

        /**
         * departureDate is read from an ISO 8601 string through the custom serializer.
         */
        @Serializable
        data class Trip(
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime,
            val airport: String,
            val direction: String,
            val tariffType: TariffType
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    @SerialName("Air")
    class Air(
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?,
        val airClass: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val tickets: List<String>,
    ) : NewTripServicePartResponse()
}
