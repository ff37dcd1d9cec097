/*
 * Defines the closed set of events the search-result store emits outward, each either a singleton
 * or a data class carrying the values its receiver needs.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy

sealed class SearchResultOutputEvent {

    data object OnBack : SearchResultOutputEvent()

    data class OnSetBackButtonEnabled(
        val enabled: Boolean,
    ) : SearchResultOutputEvent()

    data object OnRefreshCart : SearchResultOutputEvent()

    /**
     * Pairs the current filter with the possible transfer types, price range and travel policies;
     * both policy fields may be null.
     */
    data class OnFilter(
        val filter: TransferFilter,
        val selfTravelPolicy: TravelPolicy?,
        val possibleTransferTypes: List<TransferType>,
        val possiblePriceRange: ClosedFloatingPointRange<Float>,
        val possibleTravelPolicies: List<TravelPolicy>?,
    ) : SearchResultOutputEvent()
}
