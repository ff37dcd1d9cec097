package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
sealed class TripService {

    @Serializable
    data class Custom(

        val name: String,

        val fileName: String,

        val priceDetails: PriceDetails,

        val voucherTravellers: List<VoucherTravellers>,

    ) : TripService() {

        @Serializable
        data class PriceDetails(

            val total: Float,

            )

        @Serializable
        data class VoucherTravellers(

            val name: String,

            val surname: String,

            val patronymic: String?,

            val firstName: String,

            val lastName: String,

            )

    }

    /**
     * Unlike Custom, this is not a data class, so two instances compare by identity.
     */
    @Serializable
    class Hotel(

        val breakfast: Boolean,

        val checkInDate: Kalendar,

        val checkOutDate: Kalendar,

        val city: String,

        val name: String,

        val priceDetails: PriceDetails,

        val room: Room,

        val voucherTravellers: List<VoucherTraveller>,

        ) : TripService() {
    }
}
