/*
 * Messages that implement AirportSelectionMsg for outside actions: select a place, change the
 * query, close, or reload.
 */
package today.solvatec.air_search.airport_selection.store

import today.solvatec.air_search.common.entity.Place

sealed class AirportSelectionExternalMsg : AirportSelectionMsg {
    data class Select(val place: Place) : AirportSelectionExternalMsg()

    data class ChangeQuery(val query: String) : AirportSelectionExternalMsg()

    data object Close : AirportSelectionExternalMsg()

    /**
     * Carries no data, so every Reload instance is equal to every other.
     */
    data object Reload : AirportSelectionExternalMsg()
}
