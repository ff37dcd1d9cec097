/*
 * Messages carrying user input: a checked item, a chosen query text, and three commands without
 * data (apply, reset, close).
 */
package today.solvatec.air_search.filter.autocomlete.store

import today.solvatec.air_search.common.entity.Item

sealed class AutocompleteExternalMsg : AutocompleteMsg {
    data class ItemChecked(val item: Item) : AutocompleteExternalMsg()
    data class QuerySelected(val query: String) : AutocompleteExternalMsg()
    data object Apply : AutocompleteExternalMsg()
    data object Reset : AutocompleteExternalMsg()
    data object Close : AutocompleteExternalMsg()
}
