/*
 * Turns store state into view state. The search type picks the title and placeholder strings. The
 * item operation and the query decide the list content. Comparing selected with initialSelected
 * enables save, and any selection enables reset.
 */
package today.solvatec.air_search.filter.autocomlete.store

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager

import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.common.entity.SearchType

fun autocompleteStateTransform(
    resourceManager: ResourceManager
): StateTransform<AutocompleteState, AutocompleteViewState> = StateTransform { state ->
    val title = when (state.searchType) {
        is SearchType.AirLines -> resourceManager.string(R.string.sw_air_company_filter)
        is SearchType.Route -> resourceManager.string(R.string.sw_air_routes_filter)
    }
    val searchPlaceHolder = when (state.searchType) {
        is SearchType.AirLines -> resourceManager.string(R.string.sw_air_company_name)
        is SearchType.Route -> resourceManager.string(R.string.sw_air_route_number)
    }

    // A failed load is shown as Loading, like Preparing. canSave compares the two lists by order
    // as well as content.
    AutocompleteViewState(
        title = title,
        searchPlaceHolder = searchPlaceHolder,
        searchingContent = when (val items = state.items) {
            is Operation.Failure, Operation.Preparing -> AutocompleteViewState.SearchingContent.Loading
            is Operation.Success -> items.value.filterQuery(state.query).let { filtered ->
                when {
                    // Empty covers both an empty fetched list and a query that matches nothing.
                    filtered.isEmpty() -> AutocompleteViewState.SearchingContent.Empty
                    else -> {
                        // An item is checked when selected contains it. For example, query "ab"
                        // over names "Abc" and "Xyz" shows only "Abc", checked if it is selected.
                        val filteredItems = filtered
                            .map { item -> Checkable(item in state.selected, item) }
                        AutocompleteViewState.SearchingContent.Loaded(filteredItems)
                    }
                }
            }
        },
        canSave = state.initialSelected != state.selected,
        canReset = state.selected.isNotEmpty(),
    )
}

// Case-insensitive substring match on the item name
private fun List<Item>.filterQuery(query: String) = filter {
    // Lowercasing both sides lets query "AB" match the name "xabc".
    it.name.lowercase().contains(query.lowercase())
}
