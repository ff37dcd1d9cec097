/*
 * Info store effects: either emit an output event or log an analytics event.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class InfoEffect {

    data class SendOutputEvent(
        val event: InfoOutputEvent
    ) : InfoEffect()

    data class SendAnalyticEvent(
        val event: AnalyticEvent
    ) : InfoEffect()
}
