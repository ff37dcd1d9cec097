/*
 * Side effects the search store can request. searchEffectHandler carries out each one, and some
 * send messages back.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class SearchEffect {
    data object ObserveInput : SearchEffect()

    data object GetServiceInfo : SearchEffect()

    data class SendOutputEvent(val event: SearchOutputEvent) : SearchEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchEffect()
}
