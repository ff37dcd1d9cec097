/*
 * Builds a small Keemun feature in full and runs it inside KeemunComponentConnector on Decompose
 * component contexts. The feature has its messages, state, start, update, effect handler and a
 * transform from state to a view string. A dispatched message goes to Update, which returns a new
 * state and effects. The effect handler runs the in-memory search and dispatches Found back, and
 * the view state is always the transform of the current State. The tests wait on the connector's
 * StateFlow for exact strings, then check that destroying the lifecycle stops the connector's
 * scope and that a saved state restarts with its last query.
 */
package io.github.quarito.keemun.decompose

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.create
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.lce.LCE
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * A city search screen as the features write one: the store starts by searching its query, each
 * Search message searches again, and the view state shows the cities found or the failure.
 */
class KeemunComponentConnectorTest {

    /**
     * Msg is the store's whole message type: ExternalMsg is the part the connector's dispatch
     * takes, and InternalMsg only comes back from the effect handler.
     */
    private sealed interface Msg

    private sealed interface ExternalMsg : Msg {
        data class Search(val query: String) : ExternalMsg
    }

    private sealed interface InternalMsg : Msg {
        data class Found(val response: Either<String, List<String>>) : InternalMsg
    }

    private sealed interface Effect {
        data class Search(val query: String) : Effect
    }

    @Serializable
    private data class State(val query: String, val cities: LCE<Unit, List<String>, String>)

    private val cities = listOf("Kazan", "Kaliningrad", "Moscow")

    /**
     * A blank query fails with Left; otherwise Right holds the cities whose names start with the
     * query, case-sensitively, so Ka gives Kazan and Kaliningrad and Mo gives Moscow.
     */
    private fun search(query: String): Either<String, List<String>> =
        if (query.isBlank()) Either.Left("empty query") else Either.Right(cities.filter { it.startsWith(query) })

    private val storeParams = StoreParams<State, Msg, Effect>(
        start = Start { savedState ->
            val state = savedState ?: State(query = "Ka", cities = LCE.Loading())
            state to setOf(Effect.Search(state.query))
        },
        update = Update { msg, state ->
            when (msg) {
                is ExternalMsg.Search -> state.copy(query = msg.query, cities = LCE.Loading()) to setOf(Effect.Search(msg.query))
                is InternalMsg.Found -> state.copy(
                    cities = msg.response.fold({ LCE.Error(it) }, { LCE.Content(it) }),
                ) to emptySet()
            }
        },
        effectHandlers = setOf(
            EffectHandler<Effect, InternalMsg> { effect, dispatch ->
                when (effect) {
                    is Effect.Search -> dispatch(InternalMsg.Found(search(effect.query)))
                }
            },
        ),
    )

    /**
     * The view state is a String: Loading, the cities joined with a comma and a space, or Failed:
     * followed by the error, so the start search for Ka renders as Kazan, Kaliningrad.
     */
    private val featureParams = FeatureParams<State, Msg, String, ExternalMsg>(
        storeParams,
        StateTransform { state ->
            when (val cities = state.cities) {
                is LCE.Loading -> "Loading"
                is LCE.Content -> cities.content.joinToString()
                is LCE.Error -> "Failed: ${cities.error}"
            }
        },
    )

    private fun StateFlow<String>.awaitValue(expected: String) {
        // first suspends until the flow holds exactly the expected string, and withTimeout turns a
        // value that never appears into a failure after five seconds instead of a hang.
        runBlocking { withTimeout(5_000) { first { it == expected } } }
    }

    @Test
    fun startsSearchesAndShowsCitiesThenStopsWithItsComponent() {
        val lifecycle = LifecycleRegistry()
        lifecycle.create()
        val connector = KeemunComponentConnector(DefaultComponentContext(lifecycle), featureParams)

        // The start effect searches Ka, so the first content shown is Kazan, Kaliningrad.
        connector.state.awaitValue("Kazan, Kaliningrad")
        connector.dispatch(ExternalMsg.Search("Mo"))
        connector.state.awaitValue("Moscow")

        // Destroying the component's lifecycle has to cancel the connector's scope, which isActive
        // then reports.
        lifecycle.destroy()
        assertFalse(connector.scope.isActive)
    }

    @Test
    fun showsTheFailureOfASearch() {
        // This lifecycle is never moved to created, yet the awaited start result shows that the
        // store still starts.
        val connector = KeemunComponentConnector(DefaultComponentContext(LifecycleRegistry()), featureParams)
        connector.state.awaitValue("Kazan, Kaliningrad")

        // An empty query is blank, so search returns Left and the view shows the failure text.
        connector.dispatch(ExternalMsg.Search(""))

        connector.state.awaitValue("Failed: empty query")
    }

    @Test
    fun startsAgainFromTheSavedState() {
        val stateKeeper = StateKeeperDispatcher()
        // Passing State's serializer is what lets the connector register its state with the
        // context's StateKeeperDispatcher.
        val connector = KeemunComponentConnector(
            DefaultComponentContext(LifecycleRegistry(), stateKeeper),
            featureParams,
            State.serializer(),
        )
        connector.state.awaitValue("Kazan, Kaliningrad")
        connector.dispatch(ExternalMsg.Search("Mos"))
        connector.state.awaitValue("Moscow")

        // The saved container is written to JSON text and read back before a new dispatcher is
        // built from it, so the check covers serialization as well as the in-memory object.
        val saved = Json.encodeToString(SerializableContainer.serializer(), stateKeeper.save())
        val restored = KeemunComponentConnector(
            DefaultComponentContext(
                LifecycleRegistry(),
                StateKeeperDispatcher(Json.decodeFromString(SerializableContainer.serializer(), saved)),
            ),
            featureParams,
            State.serializer(),
        )

        // The restored connector starts from the saved query Mos and shows Moscow, whereas a fresh
        // start would show Kazan, Kaliningrad.
        restored.state.awaitValue("Moscow")
    }
}
