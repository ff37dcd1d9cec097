/*
 * Holds one serializable history entry: a list of routes, each with a departure and an arrival
 * code, name and place.
 */
package today.solvatec.air_search.common.network.response

import kotlinx.serialization.Serializable

@Serializable
data class AirHistoryResponseItem(
    val routes: List<Route>
) {
    /**
     * All six fields are non-null Strings without defaults, so decoding fails if any key is
     * missing or null.
     */
    @Serializable
    data class Route(
        val departureCode: String,
        val departureName: String,
        val departurePlace: String,
        val arrivalCode: String,
        val arrivalName: String,
        val arrivalPlace: String
    )
}
