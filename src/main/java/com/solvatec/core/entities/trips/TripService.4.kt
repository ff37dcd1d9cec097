package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Sealed and serializable, so kotlinx encodes subclasses polymorphically with a class
 * discriminator; every new subclass must also be serializable.
 */
@Serializable
sealed class TripService {
    @Serializable
    class Air(
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val travellers: List<VoucherTraveller>,
    ) : TripService() {
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?,
        )

        @Serializable
        data class Route(
            val segments: List<Segment>,
        ) {
            /**
             * Dates use the Kalendar serializer and may be null; city and country are non-null, so
             * a segment missing them fails to decode.
             */
            @Serializable
            data class Segment(
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val arrivalDate: Kalendar?,
                val arrivalTerminal: String?,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val departureDate: Kalendar?,
                val departureTerminal: String?,
            )
        }
    }
}
