package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Subclasses are encoded polymorphically, tagged with their serial name.
 */
@Serializable
sealed class TripService {
    @Serializable
    data class AeroExpress(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkInDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val ticket: Ticket,
        val trip: Trip,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService() {
        @Serializable
        enum class TariffType {
            /**
             * Serialized by constant name, so renaming a constant breaks decoding of existing
             * data.
             */
            STANDARD, PRESTANDARD, BUSINESS, ROUNDTRIP
        }

        @Serializable
        data class PriceDetails(
            val total: Float
        )
    }
}
