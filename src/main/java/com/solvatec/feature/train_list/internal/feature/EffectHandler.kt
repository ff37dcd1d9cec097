/*
 * Carries out the train list store's side effects. Each ListEffect becomes one of four actions: a
 * TrainSpec call whose response is dispatched back as a ListInternalMsg, a call to the output
 * callback, an analytics log, or a long-running collection of outside input events. Results reach
 * the updaters only through dispatch.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.train.TrainSpec
import com.solvatec.feature.train_list.TrainListFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow

internal fun trainListEffectHandler(
    service: TrainSpec,
    analyticsService: AnalyticsService,
    input: Flow<TrainListFeatureApi.InputEvent>,
    output: (OutputEvent) -> Unit,
) = EffectHandler<ListEffect, ListInternalMsg> { effect, dispatch ->
    when (effect) {
        is ListEffect.SearchTickets -> dispatch(
            ListInternalMsg.Tickets(service.search(effect.body))
        )
        is ListEffect.Stations -> dispatch(
            ListInternalMsg.ResponseStations(
                service.stations(query = effect.query)
            )
        )
        is ListEffect.SendOutputEvent -> output(effect.event)
        is ListEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        // This branch suspends inside collect for as long as the input flow stays open. It turns
        // each Filter event into a FilterApply message, which is how outside filter changes reach
        // internalUpdater.
        ListEffect.ObserveInputEvent -> input.collect { event ->
            when (event) {
                is TrainListFeatureApi.InputEvent.Filter -> dispatch(ListInternalMsg.FilterApply(event.value))
            }
        }
    }
}
