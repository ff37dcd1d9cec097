/*
 * Describes what the search store asks the outside to do: open a place picker for a place type and
 * id, show results for routes, travellers and tariff class, or close.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.dto.AirTariffType
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class SearchOutputEvent {
    data class OpenPlaceSelect(val type: PlaceType, val id: String) : SearchOutputEvent()
    data class OpenResults(
        val routes: List<AirSearchRequest.RouteDto>,
        val travellersCount: Int,
        val flightClass: AirTariffType,
    ) : SearchOutputEvent()

    data object Close : SearchOutputEvent()
}
