/*
 * Lists the side effects the filter can request as a sealed hierarchy, so a `when` over them can
 * cover every case without an else branch.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class FilterEffect {

    object ObserveAutocomplete : FilterEffect()

    data class FetchAutocomplete(val search: String) : FilterEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : FilterEffect()

    data class SendOutputEvent(val event: FilterOutputEvent) : FilterEffect()
}
