/*
 * Runs each FilterByRegionEffect: filter requests go to the region search store, output events go
 * to the supplied callback, and analytics events go to the analytics service.
 */
@file:JvmName("FilterByRegionEffectKt")

package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.CoroutineScope

internal fun filterByRegionEffectHandler(
    searchStore: SearchResultByRegionStore,
    analyticsService: AnalyticsService,
    outputEvent: (FilterByRegionOutputEvent) -> Unit,
) = object : EffectHandler<FilterByRegionEffect, FilterByRegionMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: FilterByRegionEffect,
        dispatch: Dispatch<FilterByRegionMsg>
    ) {
        // The when covers every subtype of the sealed class, so a new effect fails to compile
        // until it is handled here; dispatch is never called, so no message flows back to the
        // store.
        when (effect) {
            is FilterByRegionEffect.ApplyFilter -> searchStore.filterUpdate { effect.value }

            is FilterByRegionEffect.SendOutputEvent -> {
                outputEvent(effect.event)
            }

            is FilterByRegionEffect.SendAnalyticEvent -> {
                analyticsService.log(effect.event)
            }
        }
    }
}
