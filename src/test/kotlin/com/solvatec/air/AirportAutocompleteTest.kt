/*
 * Checks the airport selection store on its own, without the app. A hand-made NetworkService
 * answers each endpoint by the ending of its URL, and holds back the empty-query answer on a
 * CompletableDeferred. The check waits for history, sends a query and waits for its suggestions.
 * It then releases the held answer and joins every effect, so the late answer has been handled
 * before the assertion.
 */
package com.solvatec.air

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.monadic.either.Either
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import today.solvatec.air_search.airport_selection.store.AirportSelectionExternalMsg
import today.solvatec.air_search.airport_selection.store.airportSelectionEffectHandler
import today.solvatec.air_search.airport_selection.store.airportSelectionStoreParams
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem

/**
 * The airport field asks for suggestions on every keystroke, so an answer can come after a newer
 * one: the list keeps the suggestions for what the user typed last.
 */
class AirportAutocompleteTest {
    /**
     * The code is the first three letters upper-cased, e.g. "Moscow" gives "MOS". The name is
     * passed twice, and the remaining fields get "Russia", 0 and an empty list.
     */
    private fun city(name: String) = AutoCompleteResponseItem(name.take(3).uppercase(), name, name, "Russia", 0, emptyList())

    // The suggestions for the empty query (no history) wait until the test lets them through.
    private val everyCity = CompletableDeferred<Unit>()

    /**
     * A proxy of the whole interface that raises an error on any call, so a store call other than
     * request fails loudly.
     */
    private val noSpecs = Proxy.newProxyInstance(NetworkService::class.java.classLoader, arrayOf(NetworkService::class.java)) { _, method, _ ->
        error("Not used here: ${method.name}")
    } as NetworkService

    private val network = object : NetworkService by noSpecs {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <Response> request(
            endpoint: NetworkEndpointScope.HttpEndpoint<Response>,
        ): Either<NetworkResponseFailure, Response> {
            val path = endpoint.httpRequestBuilder.url.buildString()
            val answer = when {
                path.endsWith("search/history") -> emptyList()
                // Builds the two-city list but suspends until the test completes everyCity, then
                // returns that list.
                path.endsWith("/internal/") -> listOf(city("Moscow"), city("Saint Petersburg")).also { everyCity.await() }
                else -> listOf(city("Saint Petersburg"))
            }
            // The cast is unchecked, so each branch must build the type that the endpoint's
            // Response stands for.
            return Either.Right(answer as Response)
        }
    }

    @Test
    fun theAnswerForAnEarlierQueryThatComesLastDoesNotReplaceTheSuggestions() = runBlocking {
        // Effects run as children of this Job, so they can be listed and joined later.
        val effects = Job()
        val params = airportSelectionStoreParams(PlaceType.DEPARTURE, "route", airportSelectionEffectHandler(network) {})
        val store = Store(null, params, CoroutineScope(coroutineContext + effects))
        store.state.first { it.historyItems != Operation.Preparing }

        store.dispatch(AirportSelectionExternalMsg.ChangeQuery("Peters"))
        store.state.first { it.autocompleteOperation is Operation.Success }
        everyCity.complete(Unit)
        // Joining every effect child after the release means the late two-city answer has been
        // processed. Without it, the assertion could run before that answer arrives.
        effects.children.toList().joinAll()

        // Only the newer query's single city must remain; finding Moscow would mean the stale
        // answer replaced it.
        assertEquals(listOf("Saint Petersburg"), store.state.value.autocompleteItems.map { it.name })
    }
}
