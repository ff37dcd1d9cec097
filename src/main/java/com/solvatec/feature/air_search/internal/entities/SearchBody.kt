/*
 * Holds an air search request as a kotlinx-serializable value: cabin class string, direct-only and
 * history flags, traveller count and a list of routes.
 */
package com.solvatec.feature.air_search.internal.entities

import kotlinx.serialization.Serializable

@Serializable
data class SearchBody(
    val airClass: String,
    val fromHistory: Boolean,
    val isDirect: Boolean,
    val routes: List<Route>,
    val travellersCount: Int,
) {
    /**
     * Each route pairs a departure and an arrival, each given as code, name and place, with a date
     * kept as a string.
     */
    @Serializable
    data class Route(
        val arrivalCode: String,
        val arrivalName: String,
        val arrivalPlace: String,
        val departureCode: String,
        val departureName: String,
        val departurePlace: String,
        val date: String,
    )
}
