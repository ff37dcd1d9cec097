/*
 * Runs the search store's side effects by calling the train service, the informant, the analytics
 * service or the output callback for each SearchEffect. The station and service-info results are
 * wrapped in SearchMsg values and sent back through dispatch. Analytics and output effects
 * dispatch nothing. ObserveInputEvent links the public input flow to the store by turning each
 * external event into the matching SearchMsg.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.informant.InformantSpec
import com.solvatec.core.network.specs.informant.ServiceName
import com.solvatec.core.network.specs.train.TrainSpec
import com.solvatec.feature.train_search.TrainSearchFeatureApi

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.Flow

/**
 * The input branch suspends in collect until the input flow completes, so an ObserveInputEvent
 * effect keeps one collector running for that whole time.
 */
internal fun searchEffectHandler(
    service: TrainSpec,
    analyticsService: AnalyticsService,
    input: Flow<TrainSearchFeatureApi.InputEvent>,
    informant: InformantSpec,
    output: (message: SearchOutputEvent) -> Unit,
) = EffectHandler<SearchEffect, SearchMsg> { effect, dispatch ->
    when (effect) {
        is SearchEffect.GetServiceInfo -> SearchMsg.CompletedGetServiceInfo(informant.getInfo(ServiceName.RAILWAY))
            .let(dispatch::invoke)

        is SearchEffect.Stations -> SearchMsg.ResponseStations(
            service.stations(query = effect.query)
        ).let(dispatch::invoke)

        is SearchEffect.SendAnalyticEvent -> analyticsService.log(event = effect.event)
        is SearchEffect.SendOutputEvent -> output(effect.event)
        is SearchEffect.ObserveInputEvent -> input.collect { event ->
            when (event) {
                is TrainSearchFeatureApi.InputEvent.RequestStations ->
                    SearchMsg.RequestStations(event.query).let(dispatch::invoke)

                is TrainSearchFeatureApi.InputEvent.DateIn ->
                    SearchMsg.SelectInDate(event.date).let(dispatch::invoke)

                is TrainSearchFeatureApi.InputEvent.EmployeesCount ->
                    SearchMsg.SelectEmployeesCount(event.count).let(dispatch::invoke)

                is TrainSearchFeatureApi.InputEvent.ExchangeStations ->
                    SearchMsg.ExchangeSelectStations.let(dispatch::invoke)

                is TrainSearchFeatureApi.InputEvent.StationFrom ->
                    SearchMsg.SelectStationFrom(event.code).let(dispatch::invoke)

                is TrainSearchFeatureApi.InputEvent.StationTo ->
                    SearchMsg.SelectStationTo(event.code).let(dispatch::invoke)
            }
        }
    }
}
