/*
 * Messages the trips filter store sends itself once async work or an upstream change finishes,
 * each carrying the new data to apply. As a sealed subtype of TripsFilterMsg, they sit beside the
 * store's other messages in one exhaustive when.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.FilterData
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.common.store.TripsStore
import io.github.quarito.monadic.either.Either

sealed class TripsFilterInternalMsg : TripsFilterMsg {
    /**
     * Left holds the network failure and Right the fetched filter data, so one message covers both
     * outcomes.
     */
    data class CompletedFetchFilters(val response: Either<NetworkResponseFailure, FilterData>) : TripsFilterInternalMsg()
    data class FilterChanged(
        val filter: TripsPaginationBody,
        val filterSelectedValues: TripsStore.Data.FilterSelectedValues,
    ) : TripsFilterInternalMsg()

    data class FeatureFlagsChanged(
        val searchingFilterEnable: Boolean,
    ) : TripsFilterInternalMsg()

    data class ChangedCompanies(
        val departments: List<Long>,
        val companies: List<Long>,
    ) : TripsFilterInternalMsg()

    /**
     * Picked items, tagged with the SearchType they belong to.
     */
    data class ChangedSearching(
        val item: List<Item>,
        val type: SearchType
    ) : TripsFilterInternalMsg()
}
