package com.solvatec.core.network.specs.favorite

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeTimestampSerializer
import kotlin.time.Duration

@Serializable
@OptIn(ExperimentalSerializationApi::class)
internal sealed class FavoriteItem {


    /**
     * "Air" is the discriminator value on the wire, so renaming the class does not change it.
     */
    @Serializable
    @SerialName("Air")
    class Air(
        @SerialName("Duration")
        @Serializable(DurationSerializerFromSeconds::class)
        private val duration: Duration
    ) : FavoriteItem() {

        /**
         * Date is read as ISO-8601 text, but segment times are timestamps; durations are whole
         * seconds, e.g. 5400 becomes 1h30m.
         */
        @Serializable
        data class Route(

            @SerialName("Duration")
            @Serializable(DurationSerializerFromSeconds::class)
            val duration: Duration,

            @SerialName("Date")
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,

            @SerialName("Arrival")
            val arrival: AirPort,

            @SerialName("Departure")
            val departure: AirPort,

            @SerialName("Segments")
            val segments: List<SegmentBase>,

            ) {

            @Serializable
            data class SegmentBase(
                val aircraftName: String,

                val arrivalAirport: Airport,

                val arrivalCity: String,

                val arrivalCountry: String,

                @Serializable(LocalDateTimeTimestampSerializer::class) val arrivalTime: LocalDateTime,

                val departureAirport: Airport,

                val departureCity: String,

                val departureCountry: String,

                @Serializable(LocalDateTimeTimestampSerializer::class) val departureTime: LocalDateTime,

                val marketingAirline: AirLine,

                val operatingAirline: AirLine,

                val flightNumber: String,

                @Serializable(DurationSerializerFromSeconds::class)
                val changeDuration: Duration,

                )
        }

    }

    /**
     * Separate from Airport, which segments use and which lacks city and country fields; keep
     * both.
     */
    @Serializable
    data class AirPort(
        val code: String,
        val city: String,
        val cityCode: String,
        val country: String,
        val countryCode: String,
        val name: String,
    )

    @Serializable
    data class Airport(
        val code: String,
        val name: String,
        val shortName: String,
    )

    @Serializable
    data class AirLine(
        val code: String,
        val name: String,
        val shortName: String,
    )

}
