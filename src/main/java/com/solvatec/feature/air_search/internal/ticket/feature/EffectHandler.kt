/*
 * Turns each ticket effect into a side effect: analytic events go to the analytics service and
 * output events go to the output callback. The dispatch argument is ignored, so no effect sends a
 * message back to the store.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun ticketEffectHandler(
    analyticsService: AnalyticsService,
    output: (TicketOutputEvent) -> Unit,
): EffectHandler<TicketEffect, TicketMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is TicketEffect.SendAnalyticEvent -> {
            analyticsService.log(event = effect.event)
        }

        is TicketEffect.SendOutputEvent -> {
            output(effect.event)
        }
    }
}
