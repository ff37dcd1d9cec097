/*
 * Builds the filter's effect handler, which sends output effects to the supplied callback and logs
 * analytic effects through the analytics service.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.EffectHandler

internal fun filterEffectHandler(
    analyticsService: AnalyticsService,
    output: (FilterOutputEvent) -> Unit,
): EffectHandler<FilterEffect, FilterMsg> = EffectHandler { effect, _ ->
    when(effect) {
        is FilterEffect.SendOutputEvent -> output(effect.event)
        is FilterEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}
