/*
 * Lists the effects the result feature can request; the effect handler runs each one.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressPricingBody

internal sealed class ResultEffect {
    /**
     * Holds one pricing request per ticket entry; the list may be empty.
     */
    data class SearchTickets(val body: List<AeroexpressPricingBody>) : ResultEffect()
    data class SendOutputEvent(val event: ResultOutputEvent) : ResultEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : ResultEffect()
}
