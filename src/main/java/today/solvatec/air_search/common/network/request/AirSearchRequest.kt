/*
 * Describes the body of an air search request for kotlinx.serialization. It carries routes,
 * traveller count, tariff class, filters and sort order. Nested types hold the filter options and
 * the route legs. Two filter enums are encoded through EnumAsNumberSerializer, while AirSort uses
 * its SerialName strings.
 */
package today.solvatec.air_search.common.network.request

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.mapping.EnumAsNumberSerializer
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only routes, travellersCount and flightClass lack defaults. flightClass is written under the key
 * "class", which is a Kotlin keyword and can't be the property name.
 */
@Serializable
data class AirSearchRequest(
    val routes: List<RouteDto>,
    val travellersCount: Int,
    @SerialName("class") val flightClass: AirTariffType,
    val filters: Filters = Filters(""),
    val isDirect: Boolean = false,
    val fromHistory: Boolean = false,
    val searchId: String = "",
    val sort: AirSort = AirSort.RECOMMENDED,
    val filtersEnabled: Boolean = true,
) {

    /**
     * Each constant is written as its SerialName string, so renaming a constant leaves the wire
     * value unchanged.
     */
    @Serializable
    enum class AirSort {
        @SerialName("recommended")
        RECOMMENDED,
        @SerialName("cheapest")
        CHEAPEST,
        @SerialName("expensive")
        EXPENSIVE,
        @SerialName("departureTime")
        DEPARTURE_TIME,
        @SerialName("duration")
        DURATION,
        @SerialName("layoverDuration")
        LAYOVER_DURATION
    }


    /**
     * travelPolicy has no default, so the outer request's default builds Filters with an empty
     * string.
     */
    @Serializable
    data class Filters(
        val travelPolicy: String,
        val isBaggageIncluded: Boolean = false,
        val isTicketRefundable: Boolean = false,
        val airlines: List<String> = emptyList(),
        val flights: List<String> = emptyList(),
        val departureArrivalTime: List<TicketPeriod> = emptyList(),
        val changes: List<Changes> = emptyList(),
    ) {
        @Serializable
        data class TicketPeriod(
            val departure: AirlineDayPeriod,
            val arrival: AirlineDayPeriod
        )
        /**
         * Encoded by the EnumAsNumberSerializer object in the companion, not by constant name.
         */
        @Serializable(AirlineDayPeriod.Companion.Serializer::class)
        enum class AirlineDayPeriod {
            MORNING, AFTERNOON, EVENING, NIGHT, WHOLE_DAY,
            ;
            internal companion object {
                object Serializer: EnumAsNumberSerializer<AirlineDayPeriod>(AirlineDayPeriod::class)
            }
        }

        @Serializable(Changes.Companion.Serializer::class)

        enum class Changes {
            WITHOUT, ONE, TWO, ;
            internal companion object {
                object Serializer: EnumAsNumberSerializer<Changes>(Changes::class)
            }
        }
    }

    /**
     * date goes through LocalDateIso8601Serializer, so it is sent as an ISO-8601 date string.
     */
    @Serializable
    data class RouteDto(
        @Serializable(LocalDateIso8601Serializer::class)
        val date: LocalDate,
        val departureCode: String,
        val departureName: String,
        val arrivalCode: String,
        val arrivalName: String,
    )
}
