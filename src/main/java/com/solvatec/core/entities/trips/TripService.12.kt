package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
sealed class TripService {

    /**
     * Check-in and check-out dates are nullable and serialized as ISO 8601 strings, while the
     * arrival and departure dates are plain strings.
     */
    @Serializable
    data class Transfer(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val dateArrival: String,
        val dateDeparture: String,
        val destinationAddress: String,
        val endPlace: EndPlace,
        val priceDetails: PriceDetails,
        val startPlace: StartPlace,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripService() {

        @Serializable
        data class EndPlace(
            val city: String,
            val country: String,
            val name: String,
            val place: String,
        )

        /**
         * Either amount may be null.
         */
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?,
        )
    }
}
