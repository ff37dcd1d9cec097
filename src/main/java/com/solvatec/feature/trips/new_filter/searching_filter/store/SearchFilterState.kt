package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents the state of the search filter.
 *
 * @property searchType The type of search being performed.
 * @property query The current query string used for filtering values.
 * @property selected The list of currently selected items.
 * @property wasRequested Indicates whether a request for data has been made.
 * @property initialValues The initial values of filterable items, marked as transient.
 * @property initialSelected The initial selected values, marked as transient.
 * @property searchOperation An optional search operation, marked as transient.
 */
@Serializable
data class SearchFilterState(
    val searchType: SearchType,
    val query: String,
    val selected: List<Item>,
    val wasRequested: Boolean,

    @Transient
    val initialValues: List<Item> = emptyList(),
    @Transient
    val initialSelected: List<Item> = emptyList(),
    @Transient
    val searchOperation: Operation<NetworkFailure, List<Item>>? = null,
)
