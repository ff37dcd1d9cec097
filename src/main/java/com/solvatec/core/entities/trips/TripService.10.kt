package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
sealed class TripService {

    /**
     * Check-in and checkout dates are ISO 8601 strings and may be null.
     */
    @Serializable
    data class Train(
        val carNumber: String,
        val checkInDate: @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) Kalendar?,
        val checkoutDate: @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) Kalendar?,
        val city: String,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripService() {

        /**
         * Without defaults, each price key must be present in input, even as null.
         */
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?
        )
    }

}
