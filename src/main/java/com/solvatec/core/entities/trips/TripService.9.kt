package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
sealed class TripService {
    /**
     * name and room are private but still serialized, because kotlinx serialization encodes
     * constructor properties whatever their visibility.
     */
    @Serializable
    class Hotel(
        private val name: String,
        private val room: Room,
    ) : TripService() {
        @Serializable
        data class Room(
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?,
        )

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
     * checkInDate and checkoutDate may be null and use the same ISO 8601 serializer as
     * Room.freeCancellation.
     */
    @Serializable
    data class Train(
        val carNumber: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkoutDate: Kalendar?,
        val city: String,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripService()
}
