package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.analytics.events.AnalyticEvent

/**
 * Work the search store asks searchEffectHandler to do. Airports and GetServiceInfo answer back as
 * SearchInternalMsg; ObserveInputEvent keeps forwarding the input flow for the store's lifetime.
 */
sealed class SearchEffect {
    data class Airports(val query: String) : SearchEffect()
    data object GetServiceInfo : SearchEffect()
    data object ObserveInputEvent : SearchEffect()
    data class SendAnalyticEvent(val analyticEvent: AnalyticEvent) : SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent) : SearchEffect()
}
