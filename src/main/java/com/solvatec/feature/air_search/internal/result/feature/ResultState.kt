/*
 * Holds the state of the air-search results screen as one immutable serializable value. Only
 * buyTripPersonal, header and filter are written out. The operation status, result flag, travel
 * policies and both ticket sets are @Transient, so they come back as their defaults after
 * decoding. Header carries the search form: the airport lookup, the chosen airports, the dates,
 * the traveller count and the tariff choice.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.entities.Ticket
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
data class ResultState(
    @Transient
    val statusOperation: Operation<Unit, Unit> = Operation.preparing(),
    @Transient
    val resultOperation: Boolean? = null,
    @Transient
    val travelPolicy: List<TravelPolicy> = emptyList(),
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    val header: Header,
    val filter: Filter,
    @Transient
    val tickets: Tickets? = null,
    @Transient
    val filterTickets: Tickets? = null
) {
    /**
     * Both dates go through LocalDateTimeISO8601Serializer; a null checkOutDate stays null.
     */
    @Serializable
    data class Header(
        val airports: Airports,
        val checkAirportFrom: Airport,
        val checkAirportTo: Airport,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val employeesCount: Int,
        val tariffType: AirTariffType,
        val tariffTypeList: List<AirTariffType>,
        val textSearchAirport: String
    ) {
        /**
         * This nested Operation status is not transient, unlike the top-level one, so it is saved
         * with the header.
         */
        @Serializable
        data class Airports(
            val statusOperation: Operation<Unit, Unit>,
            val airports: List<Airport>
        )
    }

    /**
     * Ties the itineraries to the searchId they were returned under.
     */
    @Serializable
    data class Tickets(
        val searchId: String,
        val itineraries: List<Ticket>
    ) {
        /**
         * Unlike Header, routes here keep dates and airports as plain strings.
         */
        @Serializable
        data class SearchOptions(
            val airClass: String,
            val fromHistory: Boolean,
            val isDirect: Boolean,
            val routes: List<Route>,
            val travellersCount: Int
        ) {
            @Serializable
            data class Route(
                val arrivalCode: String,
                val arrivalName: String,
                val arrivalPlace: String,
                val date: String,
                val departureCode: String,
                val departureName: String,
                val departurePlace: String
            )
        }
    }
}
