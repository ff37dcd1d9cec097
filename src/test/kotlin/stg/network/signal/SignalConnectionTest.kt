/*
 * Drives signal() of a DefaultNetworkService against a local BackendStandIn, which is started on
 * its own port before each test and stopped after it. One test connects, receives a refreshPage
 * message pushed by the hub, and sees the connection drop once the backend stops. The other aims
 * at a port nobody listens on and expects NoConnection.
 */
package stg.network.signal

import io.github.quarito.monadic.result.Result
import java.net.ServerSocket
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stg.network.DefaultNetworkService
import stg.network.NoRefresh
import stg.network.NoTokens
import stg.network.url.Url
import stubs.server.BackendStandIn

class SignalConnectionTest {

    private val backend = BackendStandIn()
    private var port = 0

    @Before
    fun startBackend() {
        port = backend.start()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun networkService(port: Int) = DefaultNetworkService(
        config = DefaultNetworkService.Config(baseUrl = Url("http://127.0.0.1:$port/")),
        bearerTokenRepository = NoTokens,
        bearerTokenRefresher = NoRefresh,
    )

    @Test
    fun receivesRefreshPageFromTheHubAndSeesTheConnectionDropWhenTheHubCloses() = runBlocking {
        val result = networkService(port).signal(SignalEndpoint("http://127.0.0.1:$port/signalr/hub"))
        // A Result.Error here fails the test with a ClassCastException rather than an assertion
        // message.
        val connection = (result as Result.Ok).ok
        assertTrue(connection.isConnected)
        assertEquals(1, backend.hub.connectionCount)

        // UNDISPATCHED runs the block at once up to its first suspension, so collecting begins
        // before send is called.
        val received = async(start = CoroutineStart.UNDISPATCHED) {
            connection.on("refreshPage", String::class).first()
        }
        backend.hub.send("any user", "refreshPage", "search-guid-1")
        assertEquals("search-guid-1", withTimeout(10.seconds) { received.await() })

        backend.stop()
        withTimeout(10.seconds) {
            // Polls every 50 ms; the timeout fails the test if the drop is never noticed.
            while (connection.isConnected) delay(50)
        }
        assertFalse(connection.isConnected)
        connection.cancel()
    }

    @Test
    fun aHubThatDoesNotListenGivesNoConnection() = runBlocking {
        // Binds an ephemeral port and closes it again, so nothing listens there when signal()
        // tries it.
        val closedPort = ServerSocket(0).use { it.localPort }
        val result = networkService(closedPort).signal(SignalEndpoint("http://127.0.0.1:$closedPort/signalr/hub"))
        assertEquals(Result.Error(SignalFailure.NoConnection), result)
    }
}
