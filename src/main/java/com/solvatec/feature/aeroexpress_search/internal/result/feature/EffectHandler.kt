/*
 * Runs the result screen's effects: prices ticket requests through the aeroexpress service, passes
 * output events to the caller and logs analytics events.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.aeroexpress.AeroexpressSpec
import io.github.quarito.keemun.core.EffectHandler

internal fun resultEffectHandler(
    resultService: AeroexpressSpec,
    analyticsService: AnalyticsService,
    output: (ResultOutputEvent) -> Unit,
): EffectHandler<ResultEffect, ResultMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ResultEffect.SearchTickets -> {
            // Makes one pricing call per body entry, in list order, and sends all results back
            // together in a single message; an empty body yields an empty list.
            val pricing = effect.body.map { resultService.pricing(it) }
            dispatch(ResultInternalMsg.Pricing(pricing))
        }
        is ResultEffect.SendOutputEvent -> output(effect.event)
        is ResultEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}
