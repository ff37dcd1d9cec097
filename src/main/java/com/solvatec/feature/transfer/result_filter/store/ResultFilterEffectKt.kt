/*
 * Turns each result filter effect into its side effect: output events go to the supplied callback
 * and analytic events go to the analytics service.
 */
@file:JvmName("ResultFilterEffectKt")

package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.core.analytics.AnalyticsService

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.CoroutineScope

internal fun resultFilterEffectHandler(
    analyticsService: AnalyticsService,
    sendOutput: (ResultFilterOutputEvent) -> Unit,
) = EffectHandler<ResultFilterEffect, ResultFilterInternalMsg> { _, effect, _ ->
    when (effect) {
        is ResultFilterEffect.SendOutputEvent -> sendOutput(effect.event)
        is ResultFilterEffect.SendAnalyticEvent -> analyticsService.log(event = effect.event)
    }
}
