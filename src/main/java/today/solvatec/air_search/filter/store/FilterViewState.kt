/*
 * Defines the display model for the air-search filter screen: option lists wrapped in Checkable,
 * optional count labels, and flags for showing apply, reset and travel-policy editing.
 */
package today.solvatec.air_search.filter.store

import stg.presentation.business.Checkable

import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * Filled by filterStateTransform; each list entry pairs a label with the value it selects, plus
 * its checked flag.
 */
data class FilterViewState(
    val chips: List<Checkable<QuickFilterView>>,
    val changes: List<Checkable<Change>>,
    val travelPolicy: List<Checkable<TravelPolicy>>,
    val timeCount: String?,
    val routesCount: String?,
    val companiesCount: String?,
    val isShowApplyButton: Boolean,
    val isShowReset: Boolean,
    val canChangeTravelPolicy: Boolean
) {
    data class QuickFilterView(
        val value: QuickFilter,
        val text: String
    )

    data class Change(
        val text: String,
        val value: AirSearchRequest.Filters.Changes
    )

    data class TravelPolicy(
        val text: String,
        val id: String
    )

}
