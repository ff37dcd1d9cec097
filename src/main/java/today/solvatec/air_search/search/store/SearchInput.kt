/*
 * Search input; PlaceSelected carries a chosen Place with its PlaceType and id.
 */
package today.solvatec.air_search.search.store

import today.solvatec.air_search.common.entity.Place
import today.solvatec.air_search.common.entity.PlaceType

sealed interface SearchInput {
    data class PlaceSelected(val type: PlaceType, val id: String, val place: Place) : SearchInput
}
