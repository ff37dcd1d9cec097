/*
 * Side-effect commands a filter store can emit: two observation requests, an output-event wrapper
 * and an analytics wrapper.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class FilterEffect {
    data object ObserveTravelPolicies : FilterEffect()

    data object ObserveInput : FilterEffect()

    data class SendOutputEvent(val event: Output) : FilterEffect()

    data class SendAnalytic(val analyticEvent: AnalyticEvent) : FilterEffect()
}
