package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Sealed and serializable, so kotlinx.serialization writes a type discriminator naming each
 * subclass; renaming or moving a subclass changes that stored name.
 */
@Serializable
sealed class TripService {
    // A hotel booking: stay dates, place, room, price and the travellers on the voucher.
    @Serializable
    data class Hotel(
        val breakfast: Boolean,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService() {
        /**
         * Both amounts are nullable, so decoded data may lack either one.
         */
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?
        )
    }

}
