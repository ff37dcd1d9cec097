/*
 * Serializable data model for one air search result, built as a tree: a Ticket holds its own fares
 * and its trips, each Trip holds fares and routes, and each Route holds flight segments with
 * airport and airline references. Every class is annotated @Serializable, so kotlinx.serialization
 * can encode or decode the whole tree in one pass. None of the properties has a default, so by
 * default the decoder requires every key, and nullable ones may carry null.
 */
package com.solvatec.feature.air_search.internal.entities

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.TravelPolicyDto
import kotlinx.serialization.Serializable

/**
 * Root of the tree; customFares sits at ticket level beside the fares each Trip carries, and both
 * lists use the same Fare type.
 */
@Serializable
data class Ticket(
    val id       : Int,
    val customFares: List<Fare>,
    val trips      : List<Trip>,
    val price      : Double,
) {
    /**
     * Status flags are nullable FareStatus values; the condition maps may be null and may also
     * contain null values, so readers must handle both cases. Baggage and carry-on places are kept
     * as strings, not numbers.
     */
    @Serializable
    data class Fare(
        val id                    : String,
        val name                  : String,
        val price                 : Double,
        val baggagePlaces         : String,
        val canBuyBaggage         : FareStatus?,
        val canRegistrationSeat   : FareStatus?,
        val carryonPlaces         : String,
        val isBaggageIncluded     : FareStatus?,
        val isCarryonIncluded     : FareStatus?,
        val isTicketChangeable    : FareStatus?,
        val isTicketChangeableAfterDeparture: FareStatus?,
        val isTicketRefundable    : FareStatus?,
        val isTicketRefundableAfterDeparture: FareStatus?,
        val changeTicketWithCondition: Map<String, FareStatus?>?,
        val refundTicketWithCondition: Map<String, FareStatus?>?,
        val airlineBonusInformation: String,
        val travelPolicy    : TravelPolicyDto
    )

    /**
     * Each trip keeps its own price, duration and travelPolicy; nothing here derives them from its
     * routes or fares.
     */
    @Serializable
    data class Trip(
        val id         : Int,
        val duration   : Long,
        val price      : Double,
        val fares      : List<Fare>,
        val routes     : List<Route>,
        val travelPolicy: TravelPolicyDto
    ) {
        /**
         * Route duration is stored as given, not summed from its segments.
         */
        @Serializable
        data class Route(
            val duration : Long,
            val segments : List<Segment>
        ) {
            /**
             * Times are stored as Long values with a separate Int time-of-day field each; the two
             * are not derived from each other here.
             */
            @Serializable
            data class Segment(
                val connectionSegment         : Boolean,
                val transferSegment           : Boolean,
                val replaceArrivalAirport     : Boolean,
                val replaceDepartureAirport   : Boolean,
                val connectionCity            : String?,
                val connectionAirport         : String?,
                val changeDuration            : Long,
                val aircraftName              : String,
                val arrivalAirport            : ArrivalAirport,
                val arrivalCity               : String,
                val arrivalCityCode           : String,
                val arrivalTime               : Long,
                val arrivalTimeOfDay          : Int,
                val departureAirport          : DepartureAirport,
                val departureCity             : String,
                val departureCityCode         : String,
                val departureTime             : Long,
                val departureTimeOfDay        : Int,
                val flightNumber              : String,
                val marketingAirline          : MarketingAirline,
                val operatingAirline          : OperatingAirline,
            ) {
                /**
                 * The four id/name classes share one shape but are distinct types, so an arrival
                 * airport cannot be passed where a departure airport or an airline is expected.
                 */
                @Serializable
                data class ArrivalAirport(
                    val id  : String,
                    val name: String
                )

                @Serializable
                data class DepartureAirport(
                    val id  : String,
                    val name: String
                )


                @Serializable
                data class MarketingAirline(
                    val id  : String,
                    val name: String
                )


                @Serializable
                data class OperatingAirline(
                    val id  : String,
                    val name: String
                )
            }
        }
    }
}
