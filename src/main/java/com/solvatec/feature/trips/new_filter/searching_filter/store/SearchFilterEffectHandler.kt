/*
 * Builds the effect handler for the search filter store. It forwards output events to the caller
 * and runs autocomplete as a pipeline. RequestAutocomplete pushes a query and type into a shared
 * flow. ObserveAutoComplete collects that flow, debounces it, runs the matching request through
 * toSearchRequest and dispatches each result as CompletedRequest. toSearchRequest picks the
 * TripSpec autocomplete endpoint for each SearchType and converts the results to Item.
 */
package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.responses.EmployeeModelRequest
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.common.toItem

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

internal fun searchFilterEffectHandler(
    trip: TripSpec,
    output: (output: TripsFeatureScope.SearchFilterFeature.SearchFilterOutputEvent) -> Unit
): EffectHandler<SearchFilterEffect, SearchFilterInternalMsg> {
    // One replay slot with DROP_OLDEST means tryEmit never fails or suspends, and only the newest
    // query is kept, so it is replayed to a collector that subscribes later.
    val autocompleteQueries = MutableSharedFlow<Pair<String, SearchType>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    return EffectHandler { _, effect, dispatch ->
        when (effect) {
            is SearchFilterEffect.SendOutputEvent -> {
                output(effect.event)
            }

            SearchFilterEffect.ObserveAutoComplete -> {
                // A shared flow never completes, so this collect runs until its coroutine is
                // cancelled.
                autocompleteQueries
                    .filterNotNull()
                    .debounce(timeoutMillis = 200)
                    .mapLatest { (query, search) -> search.toSearchRequest(query, trip) }
                    // Requests cancelled by a newer query are not reported
                    .filter { it.fold(leftTransform = { it !is NetworkResponseFailure.CoroutinesCancellation }, rightTransform = { true }) }
                    .collect { dispatch(SearchFilterInternalMsg.CompletedRequest(response = it)) }
            }

            is SearchFilterEffect.RequestAutocomplete -> {
                // The Boolean result is ignored because this buffer always accepts the value.
                autocompleteQueries.tryEmit(value = effect.query to effect.type)
            }
        }
    }
}

suspend fun SearchType.toSearchRequest(
    query: String,
    trip: TripSpec,
) : Either<NetworkResponseFailure, List<Item>> = when (this) {
    is SearchType.Analytics -> trip
        .autocompleteAnalytics(query, analyticId)
        .map { it.map(UserAnalyticValue::toItem) }
    SearchType.City -> trip
        .autocompleteCities(query)
        .map { it.map(String::toItem) }
    // Only employee queries are trimmed, and the other types send the query as typed.
    SearchType.Employee -> trip
        .autocompleteEmployees(EmployeeModelRequest(query = query.trim(), 0))
        .map { it.map(TripEmployeeResponsePart::toItem) }
    SearchType.Project -> trip
        .autocompleteProjects(query)
        .map { it.map(ProjectFull::toItem) }
    SearchType.Tag -> trip
        .autocompleteTags(query)
        .map { it.map(TagDto::toItem) }
}
