/*
 * Models a flight-search response for kotlinx.serialization: a search id plus tickets, where each
 * ticket carries routes, tags, a total price and two travel-policy results. Routes nest connection
 * changes, technical stops, flights and marketing airlines. Duration fields go through
 * DurationSerializerFromSeconds, and route times go through LocalDateTimeTimestampSerializer
 * rather than ISO strings.
 */
package today.solvatec.air_search.common.network.response

import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeTimestampSerializer
import kotlin.time.Duration

@Serializable
data class SearchResult(
    val searchId: String,
    val tickets: List<Ticket>,
) {

    @Serializable
    enum class AirlineTag {
        /**
         * SerialName ties each constant to the capitalised wire string, so "Cheapest" decodes to
         * CHEAPEST.
         */
        @SerialName("Cheapest")
        CHEAPEST,

        @SerialName("Fastest")
        FASTEST
    }

    @Serializable
    data class Change(
        val city: String,
        val code: String,
        val country: String,
        @Serializable(with = DurationSerializerFromSeconds::class)
        val duration: Duration
    )

    @Serializable
    data class Flight(
        val airlineCode: String,
        val flightNumber: String
    )

    /**
     * Only the three listed wire strings match a constant, and each is spelled with a leading
     * capital.
     */
    @Serializable
    enum class ItineraryType {
        @SerialName("Simple")
        SIMPLE,

        @SerialName("Manual")
        MANUAL,

        @SerialName("Indirect")
        INDIRECT
    }

    @Serializable
    data class MarketingAirline(
        val id: String,
        val name: String
    )

    /**
     * Both timestamps become LocalDateTime, which has no zone, so comparing departure and arrival
     * across cities ignores offsets.
     */
    @Serializable
    data class Route(
        val departureCode: String,
        val departureAirport: String,
        @Serializable(with = LocalDateTimeTimestampSerializer::class)
        val departureTime: LocalDateTime,
        val arrivalCode: String,
        val arrivalAirport: String,
        @Serializable(with = LocalDateTimeTimestampSerializer::class)
        val arrivalTime: LocalDateTime,
        val changes: List<Change>,
        @Serializable(with = DurationSerializerFromSeconds::class)
        val duration: Duration,
        val marketingAirlines: List<MarketingAirline>,
        val technical: List<Technical>,
        val flights: List<Flight>,
        val hasAirportChange: Boolean
    )

    @Serializable
    data class Technical(
        @Serializable(with = DurationSerializerFromSeconds::class)
        val stopDuration: Duration,
        val stopLocation: String
    )

    /**
     * Tags stay wrapped in OptionalSerializable, so callers unwrap each entry rather than reading
     * AirlineTag directly.
     */
    @Serializable
    data class Ticket(
        val id: Long,
        val fareId: Long,
        val itineraryType: ItineraryType,
        val isBaggageIncluded: Boolean,
        val isRefundable: Boolean,
        val routes: List<Route>,
        val tags: List<OptionalSerializable<AirlineTag>>,
        val totalPrice: Double,
        val travelPolicy: TravelPolicy,
        val fareTravelPolicy: TravelPolicy
    )

    /**
     * Decoding still succeeds when the payload omits errors, because it defaults to null, while
     * apply must always be present.
     */
    @Serializable
    data class TravelPolicy(
        val apply: Boolean,
        val errors: Map<String, String>? = null
    )
}
