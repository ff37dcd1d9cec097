/*
 * Builds the effect handler for the trips filter: analytics and output effects are forwarded
 * straight away, while autocomplete goes through one shared state flow. FetchAutocomplete only
 * stores a request in that flow, and ObserveAutocomplete runs a long-lived collector that
 * debounces the requests, calls the trip network and dispatches each result as an internal
 * message. Results appear only while the observe effect is running, but a request stored before it
 * starts is still picked up, because a StateFlow hands its current value to new collectors.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.responses.EmployeeModelRequest
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal fun filterEffectHandler(
    tripNetwork: TripSpec,
    analyticsService: AnalyticsService,
    output: (FilterOutputEvent) -> Unit,
): EffectHandler<FilterEffect, FilterInternalMsg> = object : EffectHandler<FilterEffect, FilterInternalMsg> {
    // Shared by both autocomplete effects and holds only the latest request; it stays null until
    // the first fetch, and filterNotNull keeps that initial null away from the network.
    val autocomplete = MutableStateFlow<EmployeeModelRequest?>(null)

    override suspend fun invoke(
        scope: CoroutineScope,
        effect: FilterEffect,
        dispatch: Dispatch<FilterInternalMsg>,
    ) = when (effect) {
        is FilterEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        is FilterEffect.SendOutputEvent -> output(effect.event)
        is FilterEffect.FetchAutocomplete -> {
            // Writing the value is the whole effect: the collector started by ObserveAutocomplete
            // reacts to it, so no network call happens here.
            autocomplete.value = EmployeeModelRequest(
                query = effect.search,
                limit = 0,
            )
        }

        // This effect suspends for as long as its scope lives. A request is sent only after 200 ms
        // with no newer value, so typing a then ab within that window sends only ab. If a newer
        // query arrives while a call is in flight, mapLatest cancels that call.
        FilterEffect.ObserveAutocomplete -> autocomplete
            .filterNotNull()
            .debounce(200)
            .distinctUntilChanged()
            .mapLatest { request ->
                tripNetwork.autocompleteEmployees(
                    EmployeeModelRequest(
                        query = request.query,
                        limit = request.limit,
                    )
                )
            }
            // Responses of requests cancelled by a newer query are dropped
            .filter { response ->
                when (response) {
                    is Either.Left -> response.left !is NetworkResponseFailure.CoroutinesCancellation
                    is Either.Right -> true
                }
            }
            .map { FilterInternalMsg.CompletedFetchAutocomplete(it) }
            .collect { dispatch(it) }

    }
}
