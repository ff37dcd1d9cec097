/*
 * Serializable sealed hierarchy of the values a search starts from, with nested data classes for
 * air, train, hotel and transfer input; the multi-route Air form converts down to the single-route
 * OldAir form.
 */
package com.solvatec.core.entities.search

import kotlinx.serialization.Serializable

@Serializable
sealed class SearchInitialValues {
    @Serializable
    data class Air(val routes: List<Route>) : SearchInitialValues() {
        @Serializable
        data class Route(
            val arrival: OldAir.AirportInfo,
            val departure: OldAir.AirportInfo
        )

        /**
         * Builds OldAir from the first route only. Two routes give hasReturn = true, and the
         * second route's airports are dropped.
         */
        fun toOldAir(): OldAir {
            /**
             * first() throws NoSuchElementException when routes is empty, so callers must supply
             * at least one route.
             */
            val route = routes.first()
            return OldAir(
                arrival = route.arrival,
                departure = route.departure,
                hasReturn = routes.size > 1
            )
        }
    }

    @Serializable
    data class Train(
        val arrival: String,
        val departure: String,
        val trainNumber: String,
        val arrivalCode: String,
        val departureCode: String,
    ) : SearchInitialValues()

    @Serializable
    data class Hotel(val id: Long, val name: String) : SearchInitialValues()

    @Serializable
    data class Transfer(
        val startPlace: TransferAddress,
        val endPlace: TransferAddress
    ) {
        @Serializable
        data class TransferAddress(
            val address: String,
            val coordinates: TransferCoordinates
        )

        /**
         * Latitude and longitude are kept as strings, not parsed numbers.
         */
        @Serializable
        data class TransferCoordinates(val latitude: String, val longitude: String)
    }

    @Serializable
    data class OldAir(
        val arrival: AirportInfo,
        val departure: AirportInfo,
        val hasReturn: Boolean,
    ) : SearchInitialValues() {
        /**
         * Also used by Air.Route, so both air forms share one airport shape.
         */
        @Serializable
        data class AirportInfo(val code: String, val name: String, val city: String)
    }
}
