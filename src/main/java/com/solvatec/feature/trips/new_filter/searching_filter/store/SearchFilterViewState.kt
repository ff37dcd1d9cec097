/*
 * Immutable screen model for the search filter: heading, placeholder, chosen items, a save flag
 * and one of four exclusive states for the result list.
 */
package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.Item

data class SearchFilterViewState(
    val title: String,
    val searchPlaceHolder: String,
    val selectedItems: List<Item>,
    val searchingContent: SearchingContent,
    val showInitialSearchString: Boolean,
    val canSave: Boolean
) {
    /**
     * Exactly one result-list state is shown at a time, and Failure carries the network error for
     * display.
     */
    sealed class SearchingContent {
        data object Preparing : SearchingContent()
        data class Loaded(val items: List<Item>) : SearchingContent()
        data class Empty(val message: String) : SearchingContent()
        data class Failure(val failure: NetworkFailure) : SearchingContent()
    }
}
