/*
 * Events the airport selection emits: a chosen place together with its route id and place type, or
 * a close.
 */
package today.solvatec.air_search.airport_selection.store

import today.solvatec.air_search.common.entity.Place
import today.solvatec.air_search.common.entity.PlaceType

sealed class AirportSelectionOutput {
    data class PlaceSelected(
        val place: Place,
        val routeId: String,
        val placeType: PlaceType
    ) : AirportSelectionOutput()

    data object Close : AirportSelectionOutput()
}
