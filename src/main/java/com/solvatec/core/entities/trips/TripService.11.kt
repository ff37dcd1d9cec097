package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
sealed class TripService {

    @Serializable
    class Train : TripService() {
        /**
         * Transfer also uses this type for its travellers, so field changes affect both.
         */
        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String,
            val patronymic: String?,
            val surname: String,
        )
    }

    /**
     * Check-in and check-out dates are nullable and use the ISO 8601 Kalendar serializer; arrival
     * and departure dates stay raw strings.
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
        val voucherTravellers: List<Train.VoucherTraveller>,
    ) : TripService()
}
