/*
 * Builds the search filter screen model from store state and resolves per-search-type text through
 * the resource manager. The store's searchOperation picks the list content: a pending request
 * shows Preparing, a failure shows the error, and no operation at all falls back to the initial
 * values. Items already selected are filtered out of every loaded list, so they appear only in
 * selectedItems.
 */
package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState.SearchingContent

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

internal fun searchFilterStateTransform(
    resourceManager: ResourceManager
) = StateTransform<SearchFilterState, SearchFilterViewState> { state ->
    val title = state.searchType.toTitle(resourceManager)
    val searchPlaceHolder = state.searchType.toPlaceHolder(resourceManager)
    val selectedItems = state.selected
    // The initial-values hint shows only while the query is blank, so a query of "  " with three
    // initial values gives true.
    val showInitialSearchString = state.query.isBlank() && state.initialValues.isNotEmpty()
    // A null operation means no search is active, which the updater sets whenever the query
    // becomes blank or a response arrives after the query was cleared.
    val searchingContent = when (val operation = state.searchOperation) {
        Operation.Preparing -> SearchingContent.Preparing
        is Operation.Failure -> SearchingContent.Failure(operation.value)
        is Operation.Success -> {
            // An empty response gets a type-specific empty message instead of an empty list.
            if (operation.value.isEmpty()) {
                SearchingContent.Empty(state.searchType.toEmpty(resourceManager))
            } else {
                // Example: results [A, B, C] with selected [B] yield Loaded([A, C]).
                SearchingContent.Loaded(operation.value.filter { it !in state.selected })
            }
        }
        null -> {
            if (state.initialValues.isEmpty()) {
                SearchingContent.Empty(state.searchType.toEmpty(resourceManager))
            } else {
                SearchingContent.Loaded(state.initialValues.filter { it !in state.selected })
            }
        }
    }
    // Saving is allowed only when the selection changed and the last search did not fail
    val canSave = state.selected != state.initialSelected &&
            state.searchOperation?.isFailure != true
    // Example for canSave: with initialSelected [A], checking B gives [A, B] and canSave is true;
    // unchecking B restores [A], so canSave is false again.
    SearchFilterViewState(
        title = title,
        searchPlaceHolder = searchPlaceHolder,
        selectedItems = selectedItems,
        searchingContent = searchingContent,
        showInitialSearchString = showInitialSearchString,
        canSave = canSave
    )
}

/**
 * Analytics titles use the instance's own name, while the fixed types read string resources.
 */
private fun SearchType.toTitle(resourceManager: ResourceManager): String {
    return when(this) {
        is SearchType.Analytics -> name
        SearchType.City -> resourceManager.string(R.string.sw_trips_filter_search_cities)
        SearchType.Employee -> resourceManager.string(R.string.sw_trips_filter_search_employees)
        SearchType.Project -> resourceManager.string(R.string.sw_trips_filter_search_projects)
        SearchType.Tag -> resourceManager.string(R.string.sw_trips_filter_search_tags)
    }
}

private fun SearchType.toPlaceHolder(resourceManager: ResourceManager): String {
    return when (this) {
        is SearchType.Analytics -> resourceManager.string(R.string.sw_trips_filter_search_placeholder_analytics)
        SearchType.City -> resourceManager.string(R.string.sw_trips_filter_search_placeholder_city)
        SearchType.Employee -> resourceManager.string(R.string.sw_trips_filter_search_placeholder_employee)
        SearchType.Project -> resourceManager.string(R.string.sw_trips_filter_search_placeholder_projects)
        SearchType.Tag -> resourceManager.string(R.string.sw_trips_filter_search_placeholder_tags)
    }
}

/**
 * Shown in Empty both for an empty response and for a blank query with no initial values.
 */
private fun SearchType.toEmpty(resourceManager: ResourceManager): String {
    return when (this) {
        is SearchType.Analytics -> resourceManager.string(R.string.sw_trips_filter_search_empty_analytic)
        SearchType.City -> resourceManager.string(R.string.sw_trips_filter_search_empty_city)
        SearchType.Employee -> resourceManager.string(R.string.sw_trips_filter_search_empty_employee)
        SearchType.Project -> resourceManager.string(R.string.sw_trips_filter_search_empty_project)
        SearchType.Tag -> resourceManager.string(R.string.sw_trips_filter_search_empty_tag)
    }
}
