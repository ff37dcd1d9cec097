/*
 * Covers two kinds of cancellation. In the first, a request through DefaultNetworkService to a
 * mocked endpoint with a five-second response time is cancelled after 200 ms, and the code after
 * the request must not run. In the second, a ConstantsStore on a hand-written NetworkService is
 * cancelled during a retry, and its value must go back to the error it held before that retry.
 */
package stg.network.http

import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.result.Result
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import stg.network.DefaultNetworkService
import stg.network.NetworkService
import stg.network.NoRefresh
import stg.network.NoTokens
import stg.network.signal.SignalEndpoint
import stg.network.url.Url
import stg.network.websocket.WebSocketEndpoint
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore

/**
 * A request whose caller is cancelled, as when the user leaves the screen, ends its caller instead
 * of coming back as a failure, and a store that it was updating isn't left loading.
 */
class CancelledRequestTest {

    @Test
    fun aCancelledCallerDoesNotCarryOnWithAFailure() = runBlocking {
        val service = DefaultNetworkService(DefaultNetworkService.Config(Url("http://127.0.0.1:1/")), NoTokens, NoRefresh)
        var carriedOn = false
        val caller = launch {
            // The mock takes five seconds to answer, far longer than the 200 ms delay, so the
            // request is still pending when its caller is cancelled.
            service.request(HttpEndpoint.mock<String, String>("constants", HttpStatusCode(200), "\"ok\"", responseTime = 5.seconds))
            carriedOn = true
        }
        delay(200)
        caller.cancelAndJoin()

        // carriedOn stays false only if cancellation ends the coroutine inside request, instead of
        // request returning a failure that the next line would run after.
        assertFalse(carriedOn)
    }

    @Test
    fun aCancelledUpdatePutsBackWhatTheStoreHeld() = runBlocking {
        // The call count tells the store's first load apart from the retry.
        var requests = 0
        val network = object : NetworkService {
            override suspend fun <Response : Any, Error : Any> request(
                endpoint: HttpEndpoint<out Response, out Error>,
            ): Result<out Response, out HttpFailure<out Error>> {
                // The first load finds no connection; the retry waits until its caller leaves.
                if (++requests > 1) awaitCancellation()
                return Result.Error(HttpFailure.NoConnection)
            }

            override suspend fun signal(endpoint: SignalEndpoint) = error("Not used here")

            override suspend fun webSocket(endpoint: WebSocketEndpoint) = error("Not used here")
        }
        val store = ConstantsStore(network, emptyFlow())
        // The store loads when it is created: the first request returns NoConnection, so its state
        // reaches LCE.Error.
        store.observe().first { it is LCE.Error }

        val retry = launch { store.forceUpdate() }
        // Waiting for Loading makes sure the retry's request has started before the retry is
        // cancelled.
        store.observe().first { it is LCE.Loading }
        retry.cancelAndJoin()

        // The store has to hold the earlier NoConnection error again instead of being left in
        // Loading.
        assertEquals(LCE.Error(HttpFailure.NoConnection), store.value)
    }
}
