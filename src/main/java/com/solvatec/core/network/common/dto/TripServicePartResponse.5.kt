package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

// Trip service parts, told apart by the "serviceType" discriminator.
// Air holds the flight route; each Segment describes a single flight leg.
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * Chosen when "serviceType" is "Air". Fields with a default may be missing from the payload,
     * but priceDetails and vendor have no default, so decoding fails without them.
     */
    @Serializable
    @SerialName("Air")
    class Air(
        val contracted: Boolean? = null,
        val hotServiceId: String? = null,
        val nonModifiable: Boolean? = null,
        val priceDetails: PriceDetails,
        val route: Route? = null,
        val vendor: Vendor,
    ) : TripServicePartResponse() {
        @Serializable
        class Route(
            val segments: List<Segment>,
        ) {
            /**
             * Dates are read as ISO 8601 text through Kalendar's serializer and may be null, but
             * unlike Air's optional fields they have no default value.
             */
            @Serializable
            data class Segment(
                val aircraftName: String,
                val flightNumber: String,
                val airline: Airline,
                val marketingAirline: Airline,
                val operatingAirline: Airline,
                val arrivalAirport: Airport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val arrivalDate: Kalendar?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val departureDate: Kalendar?,
                val departureTerminal: String,
            )

            @Serializable
            data class Airport(
            val code: String,
            val name: String,
        )
        }

        /**
         * Used by all three airline fields of each segment.
         */
        @Serializable
        data class Airline(
            val code: String,
            val name: String,
        )
    }

}
