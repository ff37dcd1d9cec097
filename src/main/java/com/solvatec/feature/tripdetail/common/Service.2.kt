package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar
import com.solvatec.core.network.common.dto.TariffType

/**
 * The private price is still encoded and decoded, because kotlinx.serialization includes every
 * primary-constructor property whatever its visibility.
 */
@Serializable
data class Service(
    private val price: Float,
) {
    /**
     * As a sealed hierarchy, each subclass is written with a type discriminator holding its serial
     * name, the qualified class name by default, so renaming or moving a subclass changes the
     * stored form.
     */
    @Serializable
    sealed class TripService {
        /**
         * No property has a default, so with default Json settings a missing key fails decoding,
         * even for nullable fields.
         */
        @Serializable
        data class AeroExpress(
            val icon: Int,
            val city: String,
            val tariffType: TariffType?,
            val direction: String,
            val employee: String,
            val price: Float,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            val ticket: String,
        ) : TripService()

        /**
         * Fare, Route and TicketExtended must be serializable too, or this class does not compile.
         */
        @Serializable
        data class AirService(
            val icon: Int,
            val title: String,
            val employee: String,
            val price: Float,
            val departureAirport: String,
            val arrivalAirport: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate: Kalendar?,
            val fare: Fare,
            val routes: List<Route>,
            val ticketsExtended: List<TicketExtended>,
        ) : TripService()
    }
}
