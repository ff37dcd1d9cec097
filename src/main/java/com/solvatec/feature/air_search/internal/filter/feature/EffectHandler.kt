/*
 * Turns filter effects into actions outside the store: output events go to the supplied callback
 * and analytic events are logged through the analytics service, and no message is dispatched back.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.analytics.AnalyticsService

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.CoroutineScope

internal fun filterEffectHandler(
    analyticsService: AnalyticsService,
    output: (FilterOutputEvent) -> Unit,
) = object : EffectHandler<FilterEffect, FilterMsg> {
    // The when is the expression body over the sealed FilterEffect, so it must cover every
    // subtype, and a new effect type fails to compile until it is handled here.
    override suspend fun invoke(scope: CoroutineScope, effect: FilterEffect, dispatch: Dispatch<FilterMsg>) =
        when (effect) {
            is FilterEffect.SendOutputEvent -> output.invoke(effect.event)
            is FilterEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        }
}
