package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Sealed, so kotlinx.serialization encodes subclasses polymorphically, recording each concrete
 * class's serial name.
 */
@Serializable
abstract sealed class TripService {
    @Serializable
    class Air : TripService() {
        @Serializable
        class Route {
            /**
             * Both dates may be null and use Kalendar's ISO 8601 serializer; renaming any property
             * changes its serialized key.
             */
            @Serializable
            data class Segment(
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val arrivalDate: Kalendar?,
                val arrivalTerminal: String?,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val departureDate: Kalendar?,
                val departureTerminal: String?,
            ) {
                /**
                 * Decoding fails if code or name is absent; only cityCode may be null.
                 */
                @Serializable
                data class ArrivalAirport(val cityCode: String?, val code: String, val name: String)
            }
        }
    }
}
