/*
 * Declares the search screen's outward messages; each is also a SearchMsg, and only
 * ProcessAnalyticEvent carries data, while the other three are singletons.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.analytics.events.AnalyticEvent

/**
 * What the search screen sends from outside the store: analytics, closing, starting the search
 * and refreshing the cart badge.
 */
sealed interface SearchExternalMsg : SearchMsg {
    data class ProcessAnalyticEvent(val event: AnalyticEvent) : SearchExternalMsg
    data object Close : SearchExternalMsg
    data object AirResult : SearchExternalMsg
    data object UpdateBadge : SearchExternalMsg
}
