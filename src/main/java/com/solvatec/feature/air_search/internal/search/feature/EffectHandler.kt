package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.airline.AirSpec
import com.solvatec.core.network.specs.informant.InformantSpec
import com.solvatec.core.network.specs.informant.ServiceName

import io.github.quarito.keemun.core.EffectHandler
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.SharedFlow

/**
 * Turns each SearchEffect into a service call. Airport and service-info results go back to the
 * store as SearchInternalMsg; analytics and output effects end there and dispatch nothing.
 */
internal fun searchEffectHandler(
    service: AirSpec,
    informant: InformantSpec,
    input: SharedFlow<SearchInputEvent>,
    analyticsService: AnalyticsService,
    output: (SearchOutputEvent) -> Unit,
): EffectHandler<SearchEffect, SearchMsg> {
    // Numbers the airport requests, so that only the latest one reports back
    val airportsRequests = AtomicLong()
    return EffectHandler { effect, dispatch ->
        when(effect) {
            is SearchEffect.Airports -> {
                // The latest response is dispatched whether it succeeded or not, so the update step
                // must handle both success and failure.
                val requestNumber = airportsRequests.incrementAndGet()
                val response = service.airports(effect.query)
                if (requestNumber == airportsRequests.get()) {
                    dispatch(SearchInternalMsg.ResponseAirports(response))
                }
            }
            SearchEffect.GetServiceInfo -> {
                val result = informant.getInfo(ServiceName.AVIA)
                dispatch(SearchInternalMsg.CompletedGetServiceInfo(result))
            }
            SearchEffect.ObserveInputEvent -> {
                // Collecting a SharedFlow never completes, so this runs for the handler's whole lifetime.
                input.collect(SearchInputCollector(dispatch))
            }
            is SearchEffect.SendAnalyticEvent -> analyticsService.log(effect.analyticEvent)
            is SearchEffect.SendOutputEvent -> output(effect.event)
        }
    }
}
