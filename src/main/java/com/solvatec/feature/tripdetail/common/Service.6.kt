package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
class Service {

    @Serializable
    sealed class TripService {

        @Serializable
        class AirService : TripService() {

            @Serializable
            class Route {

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
                    val arrivalDate: Kalendar?,
                    val departureAirportCode: String,
                    val departureAirport: String,
                    val departureCity: String,
                    val departureTime: String,
                    val departureDate: Kalendar?,
                )

            }

            @Serializable
            data class TicketExtended(
                val num: String,
                val voidTimeLimitUTC: Kalendar,
                val voidUntilEndOfDay: Boolean,
            )
        }

    }
}
