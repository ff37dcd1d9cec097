/*
 * Messages from outside the filter store, typed as FilterMsg so they can be handled wherever a
 * FilterMsg is accepted.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.core.analytics.events.AnalyticEvent

import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * Parameterless actions are data objects; selections carry their chosen filter change, travel
 * policy id or quick filter.
 */
sealed class FilterExternalMsg : FilterMsg {
    data object Close : FilterExternalMsg()

    data object Apply : FilterExternalMsg()

    data object Reset : FilterExternalMsg()

    data object CompaniesClicked : FilterExternalMsg()

    data object RouteClicked : FilterExternalMsg()

    data object TimeClicked : FilterExternalMsg()

    data class ChangeSelected(
        val change: AirSearchRequest.Filters.Changes,
    ) : FilterExternalMsg()

    data class TravelPolicySelected(
        val travelPolicyId: String,
    ) : FilterExternalMsg()

    data class QuickFilterSelected(
        val quickFilter: QuickFilter,
    ) : FilterExternalMsg()

    /**
     * Analytics as an incoming message, separate from the outgoing FilterEffect.SendAnalytic.
     */
    data class SendAnalytic(
        val event: AnalyticEvent,
    ) : FilterExternalMsg()
}
