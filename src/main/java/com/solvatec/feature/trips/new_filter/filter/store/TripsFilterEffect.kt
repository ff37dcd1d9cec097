package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.store.TripsStore

/**
 * The Observe and Fetch effects are data objects with no payload; the other effects carry the
 * value they act on.
 */
sealed class TripsFilterEffect {

    data object ObserveFilter : TripsFilterEffect()

    data object ObserveInputEvents : TripsFilterEffect()

    data object ObserveFeatureFlags : TripsFilterEffect()

    data object FetchFilters : TripsFilterEffect()

    data class SendOutputEvent(val event: TripsFilterOutputEvent) : TripsFilterEffect()

    /**
     * Pairs the request body with the selected filter values in one effect.
     */
    data class Filter(
        val filter: TripsPaginationBody,
        val filterSelectedValues: TripsStore.Data.FilterSelectedValues,
    ) : TripsFilterEffect()

    data class SendAnalytics(val event: TripsAnalytics.Filter) : TripsFilterEffect()
}
