package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.FareStatus
import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.DurationSerializerFromMinutes

/**
 * The "serviceType" field in the JSON picks the subclass by its SerialName, so renaming a
 * SerialName breaks decoding of payloads that use the old value.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "serviceType")
sealed class NewTripServicePartResponse {
    /**
     * Unlike Route.duration, these durations use the library's default Duration format, not a
     * count of minutes.
     */
    @Serializable
    @SerialName("Air")
    class Air(
        val duration: Duration,
        val airlineName: String,
        val returnFlightDuration: Duration?,
        val route: Route,
        val returnFlightRoute: Route?,
        val priceInfos: List<PriceInfo>
    ) : NewTripServicePartResponse() {
        /**
         * Only the two condition maps default to empty when absent. Every other field has no
         * default.
         */
        @Serializable
        class Fare(
            val name: String,
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val changeTicketWithCondition: Map<String, String> = emptyMap(),
            val refundTicketWithCondition: Map<String, String> = emptyMap(),
            val isTicketRefundable: FareStatus?,
            val isTicketRefundableAfterDeparture: FareStatus?,
            val isTicketChangeable: FareStatus?,
            val isTicketChangeableAfterDeparture: FareStatus?,
            val canRegistrationSeat: FareStatus?,
            val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            val canUpgradeRate: FareStatus?
        )

        /**
         * Here the duration is read as minutes, so 95 becomes 1h 35m.
         */
        @Serializable
        data class Route(
            val segments: List<Segment>,
            @Serializable(DurationSerializerFromMinutes::class)
            val duration: Duration
        ) {
            /**
             * The dates carry no zone or offset, so arrival and departure times are local
             * wall-clock values.
             */
            @Serializable
            class Segment(
                val aircraftName: String,
                val flightNumber: String,
                val airline: Airline,
                val marketingAirline: Airline,
                val operatingAirline: Airline,
                val arrivalAirport: Airport,
                val arrivalCity: String,
                val arrivalCountry: String,
                val arrivalDate: LocalDateTime,
                val arrivalTerminal: String?,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                val departureDate: LocalDateTime,
                val departureTerminal: String?
            )
        }
    }

}
