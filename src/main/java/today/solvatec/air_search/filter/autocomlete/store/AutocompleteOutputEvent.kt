/*
 * Events sent out of the autocomplete store: apply the selected items for a search type, or close.
 */
package today.solvatec.air_search.filter.autocomlete.store

import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.common.entity.SearchType

sealed class AutocompleteOutputEvent {
    data class ApplyFilters(val searchType: SearchType, val selected: List<Item>) : AutocompleteOutputEvent()
    data object Close : AutocompleteOutputEvent()
}
