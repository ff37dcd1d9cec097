package com.solvatec.feature.tripdetail.common

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
class Service {

    // Services of a trip; each subclass is serialized with its own generated serializer.
    @Serializable
    sealed class TripService {
        /**
         * Departure and arrival keep date and time in separate nullable Kalendar fields, written
         * as ISO 8601 strings. Every other field has no default, so input missing any of them
         * fails to decode.
         */
        @Serializable
        data class TrainService(
            val icon : Int,
            val title : String,
            val employee : String,
            val price : Float,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate : Kalendar?,
            val carNumber : String,
            val classService : String,
            val carTypeDescription : String,
            val placeNumber : String,
            val stationArrive : String,
            val stationDepart : String,
            val ticketNumber : String,
            val trainNumber : String
        ) : TripService()
    }
}
