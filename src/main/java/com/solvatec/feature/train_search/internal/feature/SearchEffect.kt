/*
 * Side effects the search store asks for. searchEffectHandler handles all five kinds, and startup
 * sends Stations with an empty query.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class SearchEffect {
    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent) : SearchEffect()

    object ObserveInputEvent : SearchEffect()
    data object GetServiceInfo : SearchEffect()
    data class Stations(val query: String) : SearchEffect()
}
