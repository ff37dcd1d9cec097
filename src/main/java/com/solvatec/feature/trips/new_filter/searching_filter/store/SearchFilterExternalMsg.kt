package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.feature.trips.common.Item

/**
 * The `SearchFilterExternalMsg` sealed class represents external messages that can be sent to indicate
 * various actions and events within the search filter. It implements the `SearchFilterMsg` interface.
 *
 * The defined messages include:
 * 
 * - `ChangedQuery`: Indicates that a query has changed.
 * - `ItemSelected`: Represents the selection or deselection of an item.
 * - `Reload`: Indicates a request to reload data.
 * - `Close`: Represents closing the filter.
 * - `Save`: Indicates a request to save current data.
 * - `Clear`: Represents clearing current data from state.
 * 
 */
sealed class SearchFilterExternalMsg : SearchFilterMsg {
    /**
     * Represents an external message for a query change.
     *
     * @property query The new query string.
     */
    internal data class ChangedQuery(val query: String) : SearchFilterExternalMsg()

    /**
     * Represents an external message indicating that an item has been selected or deselected.
     *
     * @property item The item that has been selected or deselected.
     * @property check A boolean indicating whether the item is checked (true) or unchecked (false).
     */
    internal data class ItemSelected(val item: Item, val check: Boolean) : SearchFilterExternalMsg()

    /**
     * Represents an external message indicating a request to reload data in the search filter.
     */
    internal data object Reload : SearchFilterExternalMsg()

    /**
     * Represents an external message indicating that the filter should be closed.
     */
    internal data object Close : SearchFilterExternalMsg()

    /**
     * Represents an external message indicating a request to save current data.
     */
    internal data object Save : SearchFilterExternalMsg()

    /**
     * Represents an external message indicating a request to clear current data.
     */
    internal data object Clear : SearchFilterExternalMsg()
}
