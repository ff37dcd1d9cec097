/*
 * Holds what the autocomplete screen renders: its texts, the list content, and whether save and
 * reset are enabled. SearchingContent separates loading, no matches and a checkable item list.
 */
package today.solvatec.air_search.filter.autocomlete.store

import stg.presentation.business.Checkable

import today.solvatec.air_search.common.entity.Item

data class AutocompleteViewState(
    val title: String,
    val searchPlaceHolder: String,
    val searchingContent: SearchingContent,
    val canSave: Boolean,
    val canReset: Boolean,
) {
    sealed class SearchingContent {
        data object Loading : SearchingContent()
        data object Empty : SearchingContent()
        data class Loaded(val items: List<Checkable<Item>>) : SearchingContent()
    }
}
