package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON "serviceType" field picks the subclass; a payload whose value is "VipHall" decodes as
 * VipHall.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    @Serializable
    @SerialName("VipHall")
    class VipHall(
        private val city: String,
        private val name: String,
        private val flight: List<Flight>,
    ) : NewTripServicePartResponse() {

        /**
         * Only name and city leave this class; the fields themselves stay private.
         */
        fun getTitle(): PartTitle = PartTitle(
            name = name,
            city = city
        )

        /**
         * The date is read as an ISO 8601 local date-time, with no zone or offset.
         */
        @Serializable
        data class Flight(
            val arrivalAirport: AirPort,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,
            val departureAirport: AirPort,
            val type: AeroportType,
            val isTransit: Boolean,
        ) {
            @Serializable
            data class AirPort(
                val city: String,
                val code: String,
                val name: String,
                val terminal: String,
            )

            @Serializable
            enum class AeroportType {
                /**
                 * Wire names must match exactly, including case; any other value fails decoding.
                 */
                @SerialName("Departure")
                DEPARTURE,

                @SerialName("Arrival")
                ARRIVAL,

                @SerialName("Transit")
                TRANSIT;
            }
        }

        enum class FlightType {
            DOMESTIC,
            FOREIGN,
            ANY,
        }
    }

}
