/*
 * Runs the search store's effects by forwarding input events into the store as internal messages,
 * logging analytics, fetching hotel service info and passing output events to the caller. Results
 * go back through dispatch.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.informant.InformantSpec
import com.solvatec.core.network.specs.informant.ServiceName

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun searchEffectHandler(
    analyticsService: AnalyticsService,
    informantSpec: InformantSpec,
    input: Flow<SearchInputEvent>,
    outputEvent: (SearchOutputEvent) -> Unit,
): EffectHandler<SearchEffect, InternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        SearchEffect.ObserveInputEvents -> {
            // Collection lasts as long as the input flow stays open, so this effect does not
            // finish until the flow ends. Each PlaceChosen becomes InternalMsg.PlaceChosen.
            input
                .map { event ->
                    when (event) {
                        is SearchInputEvent.PlaceChosen -> InternalMsg.PlaceChosen(event.value)
                    }
                }
                .collect { dispatch.invoke(it) }
        }
        is SearchEffect.SendAnalyticEvent -> {
            analyticsService.log(effect.event)
        }
        SearchEffect.GetServiceInfo -> {
            // The whole getInfo result, success or failure, is wrapped and dispatched.
            informantSpec
                .getInfo(ServiceName.HOTEL)
                .run { InternalMsg.CompletedGetServiceInfo(this) }
                .run { dispatch.invoke(this) }
        }
        is SearchEffect.SendOutputEvent -> {
            outputEvent(effect.event)
        }
    }
}
