/*
 * Keeps a SignalR connection open and turns its "refreshPage" messages into HotelSearchInProgress
 * events. At creation it combines non-null access bearers with the base URLs, and on every
 * emission it builds a signal URL plus headers. It reads the newSignalR toggle's value at that
 * moment and takes either the HubConnection path or the SignalConnection path. Each path drops the
 * previous connection of its own kind before opening a new one. Both paths push events into one
 * shared flow that callers read through observe().
 */
package com.solvatec.core.signalr

import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.HeaderInterceptor
import io.github.quarito.monadic.result.isError
import io.github.quarito.monadic.result.take
import io.ktor.http.Url
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import stg.network.signal.SignalConnection
import stg.network.signal.SignalEndpoint

class SignalRService(
    private val baseUrlProvider: NetworkService.BaseUrlProvider,
    internal val headerInterceptor: HeaderInterceptor,
    private val bearerTokensFlow: StateFlow<NetworkService.BearerTokens>,
    internal val sessionId: StateFlow<String>,
    internal val togglingService: FeatureTogglingService,
    private val networkService: stg.network.NetworkService,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {
    private var connection: HubConnection? = null
    private var stgConnection: SignalConnection? = null
    /**
     * With no replay and one extra slot that drops the oldest, tryEmit never suspends. Events are
     * lost while no one collects, and older ones are dropped when a collector falls behind.
     */
    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        launch {
            // Combine emits only after both flows have emitted once. Bearers whose accessBearer is
            // null are skipped, so no URL is built without a token.
            combine(bearerTokensFlow.mapNotNull { it.accessBearer }, baseUrlProvider.observe()) { accessBearer, urls ->
                urls.cluster.value.makeSolvatecSignalUrl(accessBearer, sessionId.value) to
                    headerInterceptor.headers(urls.mobile)
            }
                .collect { (signalUrl, headers) ->
                    if (!togglingService.observeEnabled(ServerFeatureToggles.newSignalR).value) oldConnection(signalUrl, headers)
                    else launch { newConnection(signalUrl, headers) }
                }
        }
    }

    private suspend fun oldConnection(signalUrl: Url, headers: Map<String, String>) {
        // The field is cleared before stop() so the old connection's onClosed handler no longer
        // sees itself as current and does not reconnect.
        connection?.let { connection = null; it.stop() }

        val hubConnection = makeHubConnection(signalUrl, headers)!!
        connection = hubConnection
        // The handler is registered before start() so messages that arrive right after connecting
        // are not missed.
        subscribe(hubConnection)
        // Reconnects whenever this connection closes, as long as it is still the current one.
        hubConnection.onClosed { if (connection === hubConnection) connect(hubConnection) }
        connect(hubConnection)
    }

    private suspend fun newConnection(signalUrl: Url, headers: Map<String, String>) {
        stgConnection?.cancel()

        val stgConnection = openSignalConnection(headers = headers, signalUrl = signalUrl)
        this.stgConnection = stgConnection
        // Suspends while it collects this connection's messages, which keeps the coroutine
        // launched for it busy. That is why newConnection runs in its own launch and does not
        // block the URL collector.
        subscribe(stgConnection)
    }

    fun observe(): Flow<Event> = eventFlow.asSharedFlow()

    private suspend fun subscribe(hubConnection: HubConnection) {
        hubConnection.on("refreshPage", { eventFlow.tryEmit(Event.HotelSearchInProgress(it)) }, String::class.java)
    }

    private suspend fun subscribe(signalConnection: SignalConnection) {
        // Null guids are ignored.
        signalConnection.on("refreshPage", String::class).collect { guid -> guid?.let { eventFlow.tryEmit(Event.HotelSearchInProgress(it)) } }
    }

    private fun connect(hubConnection: HubConnection) {
        // defer makes each retry call start() again; retry resubscribes on every error while this
        // is still the current connection, with no limit or delay.
        Completable.defer { hubConnection.start() }
            .retry { _: Throwable -> connection === hubConnection }
            .subscribe()
    }

    // Retries every 5 seconds until the connection is opened.
    private suspend fun openSignalConnection(headers: Map<String, String>, signalUrl: Url): SignalConnection {
        // There is no attempt limit. The loop ends only on success or when the coroutine is
        // cancelled during delay.
        val result = getSignalConnection(headers, signalUrl)
        if (!result.isError()) return result.take()
        delay(5_000)
        return openSignalConnection(headers, signalUrl)
    }

    private suspend fun getSignalConnection(headers: Map<String, String>, signalUrl: Url) =
        networkService.signal(
            SignalEndpoint(
                signalUrl.toString(),
                headers,
            ),
        )

    /**
     * HotelSearchInProgress is currently the only event type.
     */
    sealed class Event {
        data class HotelSearchInProgress(val guid: String) : Event()
    }
}
