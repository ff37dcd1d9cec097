@file:JvmName("InfoEffectKt")

package com.solvatec.feature.sw_aeroexpress_search.info.store

import com.solvatec.core.analytics.AnalyticsService

import io.github.quarito.keemun.core.EffectHandler

/**
 * No message is ever dispatched back.
 */
internal fun infoEffectHandler(
    analyticsService: AnalyticsService,
    output: (InfoOutputEvent) -> Unit
): EffectHandler<InfoEffect, InfoMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is InfoEffect.SendOutputEvent -> output(effect.event)
        is InfoEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}
