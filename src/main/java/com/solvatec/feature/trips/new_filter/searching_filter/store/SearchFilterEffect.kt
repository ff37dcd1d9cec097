/*
 * Lists the side effects a search filter store can ask for: observing autocomplete, requesting
 * suggestions for a query and search type, and sending an output event.
 */
package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.SearchType

internal sealed class SearchFilterEffect {

	data object ObserveAutoComplete : SearchFilterEffect()

	data class RequestAutocomplete(val query: String, val type: SearchType) : SearchFilterEffect()

	data class SendOutputEvent(val event: TripsFeatureScope.SearchFilterFeature.SearchFilterOutputEvent) : SearchFilterEffect()
}
