package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Holds no state; only scopes the nested serializable types.
 */
@Serializable
class Service {
    @Serializable
    sealed class TripService {
        @Serializable
        data class AirService(
            val departureAirport: String,
            val arrivalAirport: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime: Kalendar,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime: Kalendar,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate: Kalendar,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate: Kalendar,
        ): TripService() {

            @Serializable
            data class Route(
                val segments: List<Segment>,
            ) {
                /**
                 * Times are plain strings, not parsed; the dates are nullable, so a segment may
                 * decode without them, unlike AirService, which requires all four Kalendar values.
                 */
                @Serializable
                data class Segment(
                    val aircraftName: String?,
                    val flightNumber: String,
                    val airlineCode: String?,
                    val airlineName: String,
                    val arrivalAirportCode: String,
                    val arrivalAirport: String,
                    val arrivalCity: String,
                    val arrivalTime: String,
                    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                    val arrivalDate: Kalendar?,
                    val departureAirportCode: String,
                    val departureAirport: String,
                    val departureCity: String,
                    val departureTime: String,
                    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                    val departureDate: Kalendar?,
                )
            }
        }
    }
}
