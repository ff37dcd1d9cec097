/*
 * Models a serialized ticket response as nested data classes. A ticket holds custom fares, trips
 * and tags. Each trip holds its own fares, routes and travel policy. Each route holds a duration
 * and segments, and each segment holds airports, an airline, times and technical stops. No
 * property has a default, so kotlinx.serialization rejects input that lacks any key; only
 * seatDescription and changeDuration accept null.
 */
package today.solvatec.air_search.common.network.response

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import kotlin.time.Duration

/**
 * Fares appear at two levels, customFares on the ticket and fares on each Trip, and both use the
 * same Fare type.
 */
@Serializable
data class FullTicket(
    val customFares: List<Fare>,
    val id: Int,
    val trips: List<Trip>,
    val tags: List<OptionalSerializable<SearchResult.AirlineTag>>,
) {
    @Serializable
    data class Trip(
        val id: Int,
        val fares: List<Fare>,
        val routes: List<Route>,
        val travelPolicy: TravelPolicyDto,
    )

    /**
     * Most conditions are FareStatus values rather than Booleans. The two condition maps key
     * FareStatus values by String, and an empty map is a valid decoded value.
     */
    @Serializable
    data class Fare(
        val id: String,
        val name: String,
        val isCarryonIncluded: FareStatus,
        val carryonPlaces: String,
        val isBaggageIncluded: FareStatus,
        val baggagePlaces: String,
        val canBuyBaggage: FareStatus,
        val isTicketRefundable: FareStatus,
        val isTicketChangeable: FareStatus,
        val isTicketChangeableAfterDeparture: FareStatus,
        val isTicketRefundableAfterDeparture: FareStatus,
        val canRegistrationSeat: FareStatus,
        val seatDescription: String?,
        val airlineBonusInformation: String,
        val isBusinessHallIncluded: FareStatus,
        val price: Price,
        val travelPolicy: TravelPolicyDto,
        val changeTicketWithCondition: Map<String, FareStatus>,
        val refundTicketWithCondition: Map<String, FareStatus>,
    )
    @Serializable
    data class Price(
        val totalPrice: Double
    )
    /**
     * The duration field uses DurationSerializerFromSeconds, so its encoded form is set by that
     * serializer rather than the default Duration format.
     */
    @Serializable
    data class Route(
        @Serializable(with = DurationSerializerFromSeconds::class)
        val duration: Duration,
        val segments: List<Segment>,
    )

    /**
     * An explicit null for changeDuration is accepted, but an absent key is not, because the
     * property has no default.
     */
    @Serializable
    data class Segment(
        val aircraftName: String,
        val arrivalAirport: Airport,
        val arrivalCity: String,
        @Serializable(with = stg.datetime.serialization.LocalDateTimeTimestampSerializer::class)
        val arrivalTime: LocalDateTime,
        @Serializable(with = DurationSerializerFromSeconds::class)
        val changeDuration: Duration?,
        val departureAirport: Airport,
        val departureCity: String,
        @Serializable(with = stg.datetime.serialization.LocalDateTimeTimestampSerializer::class)
        val departureTime: LocalDateTime,
        val flightNumber: String,
        val marketingAirline: Airline,
        val technicalStop: List<Technical>,
    ) {

        @Serializable
        data class Technical(
            val details: List<Detail>
        ) {

            /**
             * This date is decoded by the ISO8601 serializer, while arrivalTime and departureTime
             * use the timestamp serializer, so each can be changed without affecting the other.
             */
            @Serializable
            data class Detail(
                @Serializable(with = stg.datetime.serialization.LocalDateTimeISO8601Serializer::class)
                val date: LocalDateTime,
                val locationId: String,
            )
        }
    }

    @Serializable
    data class Airline(
        val id: String,
        val name: String,
    )

    @Serializable
    data class Airport(
        val id: String,
        val name: String,
    )


}
