package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.network.specs.place.PlaceSpec
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

internal fun placeChooseEffectHandler(
    hotelsNetwork: HotelsSpec,
    placeNetwork: PlaceSpec,
    analyticsService: AnalyticsService,
    outputEvent: (event: PlaceChooseOutputEvent) -> Unit,
): EffectHandler<PlaceChooseEffect, PlaceChooseInternalMsg> {
    // A one-slot buffer that drops the oldest entry, so tryEmit never suspends or fails. Only the
    // newest query waits while the collector is busy; it is replayed to ObserveAutoComplete when
    // that starts collecting after the first query.
    val autoCompleteFlow = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    return EffectHandler { _, effect, dispatch ->
        when (effect) {
            is PlaceChooseEffect.FetchAutoComplete -> autoCompleteFlow.tryEmit(effect.query)
            is PlaceChooseEffect.SendOutputEvent -> outputEvent(effect.event)
            is PlaceChooseEffect.SendAnalytics -> analyticsService.log(effect.event)
            PlaceChooseEffect.FetchHistory ->
                dispatch(PlaceChooseInternalMsg.CompletedFetchHistory(hotelsNetwork.history()))

            // This collect never completes, so the effect runs for the handler's lifetime. A query
            // is sent only after 300 ms without a newer one, and repeats are skipped. mapLatest
            // cancels the in-flight request when a newer query arrives.
            PlaceChooseEffect.ObserveAutoComplete -> autoCompleteFlow
                .debounce(300)
                .distinctUntilChanged()
                .mapLatest { placeNetwork.place(it) }
                // Responses of requests cancelled by a newer query are dropped
                .filter { place -> place.fold({ it !is NetworkResponseFailure.CoroutinesCancellation }, { true }) }
                .map { PlaceChooseInternalMsg.CompletedFetchAutoComplete(it) }
                .collect { dispatch(it) }
        }
    }
}
