package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON field "serviceType" chooses which subclass is decoded, matched against each subclass's
 * SerialName.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
internal sealed class NewTripServicePartResponse {

    /**
     * Selected when serviceType is "AirAdditionalService"; the fixed SerialName keeps this tag
     * even if the class is renamed.
     */
    @Serializable
    @SerialName("AirAdditionalService")
    internal data class AirAdditionalService(
        private val name: String,
        private val segment: Segment,
    ) : NewTripServicePartResponse() {

        /**
         * Both dates are read as ISO 8601 text and may be null.
         */
        @Serializable
        internal data class Segment(
            val airline: Air.Route.Segment.Airline,
            val arrivalAirport: Airport,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val arrivalDate: LocalDateTime?,
            val departureAirport: Airport,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime?,
        ) {

            @Serializable
            internal data class Airport(
                val city: String,
                val code: String,
                val country: String,
                val name: String,
            )
        }
    }
}
