/*
 * Keeps one web socket session to a SignalR hub and publishes its state. open negotiates, connects
 * and shakes hands, then under the mutex stores the session and launches a job that runs pings and
 * the receive loop; start runs open either inline or in a background job. Received invocations go
 * into a shared flow that each on call filters by target. When the receive loop ends, that same
 * job retries open or settles on DISCONNECTED, while stop cancels the current job, closes the
 * socket and ends all on flows.
 */
package eu.gartefen.signalrkore

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import io.ktor.http.isSecure
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds

/**
 * A client of a SignalR hub speaking the JSON hub protocol over a web socket.
 */
@OptIn(InternalSignalRCoreApi::class)
public class HubConnection internal constructor(
    private val url: String,
    private val httpClient: HttpClient,
    private val skipNegotiate: Boolean,
    private val automaticReconnect: AutomaticReconnect,
    override val json: Json,
    private val logger: Logger,
) : HubCommunication() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later jobs can still be
     * launched into it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mutableConnectionState = MutableStateFlow(HubConnectionState.DISCONNECTED)

    public val connectionState: StateFlow<HubConnectionState> = mutableConnectionState.asStateFlow()

    /**
     * There is no replay, so invocations that arrive while nothing collects are lost. A collector
     * lagging 64 messages behind makes emit, and with it the receive loop, suspend.
     */
    private val messages = MutableSharedFlow<HubMessage>(extraBufferCapacity = 64)

    private var session: DefaultClientWebSocketSession? = null

    /**
     * Either start's background job running open, or the job running pings, receive and
     * reconnects; stop cancels whichever one is current.
     */
    private var sessionJob: Job? = null

    private val mutex = Mutex()

    /**
     * Negotiates, opens the web socket and completes the handshake. With waitForConnection it
     * returns once connected and throws what failed; otherwise it returns at once and a failure
     * only leaves the state DISCONNECTED.
     */
    public suspend fun start(waitForConnection: Boolean = false) {
        // Any state but DISCONNECTED, RECONNECTING included, makes start do nothing.
        if (connectionState.value != HubConnectionState.DISCONNECTED) return
        mutableConnectionState.value = HubConnectionState.CONNECTING
        if (waitForConnection) {
            try {
                open()
            } catch (e: Throwable) {
                mutableConnectionState.value = HubConnectionState.DISCONNECTED
                throw e
            }
        } else {
            mutex.withLock {
                sessionJob = scope.launch {
                    try {
                        open()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        logger.log(Logger.Severity.ERROR, "Hub connection to $url failed", e)
                        mutableConnectionState.value = HubConnectionState.DISCONNECTED
                    }
                }
            }
        }
    }

    public suspend fun stop() {
        mutex.withLock {
            sessionJob?.cancel()
            sessionJob = null
            session?.closeQuietly()
            session = null
            mutableConnectionState.value = HubConnectionState.DISCONNECTED
        }
        // Emitted outside the lock, so a lagging collector cannot hold the mutex; on flows that
        // start collecting after this are not ended by it.
        messages.emit(HubMessage.Stopped)
    }

    /**
     * The invocations of [target] by the hub, with their first argument decoded as [paramType],
     * for as long as the connection is not stopped.
     */
    public fun <T : Any> on(target: String, paramType: KClass<T>): Flow<HandlerArguments<T?>> =
        messages.transformWhile { message ->
            if (message is HubMessage.Invocation && message.target.equals(target, ignoreCase = true)) {
                // Targets match ignoring case, so Notify matches notify. Only the first argument
                // is decoded: a missing one gives null, and a decoding failure ends this flow with
                // the exception.
                emit(HandlerArguments(fromJson(message.arguments.getOrNull(0), paramType)))
            }
            // Returning false on Stopped completes the flow without emitting anything; each
            // collection is its own subscription to messages.
            message !is HubMessage.Stopped
        }

    private suspend fun open() {
        val session = httpClient.webSocketSession(webSocketUrl(negotiate()))
        try {
            session.send(Frame.Text(json.encodeToString(Handshake.serializer(), Handshake(protocol = "json", version = 1)) + RECORD_SEPARATOR))
            // The first frame holds the handshake response and may carry further records after it.
            // If the socket closes before any frame arrives, receive throws and the catch below
            // closes the socket.
            val records = session.incoming.receive().data.decodeToString().split(RECORD_SEPARATOR)
            val response = json.decodeFromString(HandshakeResponse.serializer(), records.first())
            response.error?.let { throw IllegalStateException("Hub handshake failed: $it") }
            // Records that came in the handshake frame are handled now, so they are not dropped.
            records.drop(1).forEach { handle(it) }
        } catch (e: Throwable) {
            session.closeQuietly()
            throw e
        }
        mutex.withLock {
            // If this coroutine was cancelled during the handshake, for example by stop, the
            // session is closed instead of stored, and CONNECTED is not set.
            if (!currentCoroutineContext().isActive) {
                session.closeQuietly()
                throw CancellationException("Hub connection stopped before it was established")
            }
            // Session, state and the new sessionJob change in one locked block, so stop sees
            // either all of them or none.
            this.session = session
            mutableConnectionState.value = HubConnectionState.CONNECTED
            logger.log(Logger.Severity.INFO, "Hub connection to $url started", null)
            sessionJob = scope.launch {
                // A child of the session job that sends a ping every 15 seconds until a send fails
                // or it is cancelled.
                val pings = launch {
                    while (true) {
                        delay(PING_INTERVAL)
                        // A failed send means the socket is going away; the receive loop sees it end.
                        try {
                            session.send(Frame.Text(PING_MESSAGE + RECORD_SEPARATOR))
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            break
                        }
                    }
                }
                val allowReconnect = receive(session)
                pings.cancel()
                // This runs inside the same job, so stop's cancel also interrupts the reconnect
                // waits and tries.
                reconnectOrDisconnect(allowReconnect)
            }
        }
    }

    /**
     * The web socket URL with the connection token of the negotiate answer, or the hub URL itself
     * when negotiation is skipped.
     */
    private suspend fun negotiate(): String? {
        if (skipNegotiate) return null
        // For a hub path /chat, the request goes to /chat/negotiate, with negotiateVersion=1 added
        // after any query parameters the hub URL already has.
        val negotiateUrl = URLBuilder(url).apply {
            appendPathSegments("negotiate")
            parameters.append("negotiateVersion", "1")
        }.buildString()
        val answer = json.parseToJsonElement(httpClient.post(negotiateUrl).bodyAsText()).jsonObject
        answer["error"]?.jsonPrimitive?.contentOrNull?.let { throw IllegalStateException("Hub negotiation failed: $it") }
        // Prefers connectionToken and falls back to connectionId; when both are absent or JSON
        // null, the result is null and no id is added.
        return (answer["connectionToken"] ?: answer["connectionId"])?.jsonPrimitive?.contentOrNull
    }

    private fun webSocketUrl(connectionToken: String?): String =
        URLBuilder(url).apply {
            // A secure scheme such as https becomes wss, and any other scheme becomes ws; the path
            // and query stay, and the token is added as id.
            protocol = if (protocol.isSecure()) URLProtocol.WSS else URLProtocol.WS
            connectionToken?.let { parameters.append("id", it) }
        }.buildString()

    /**
     * Reads messages until the socket ends or the hub sends Close; returns whether a reconnect
     * is allowed.
     */
    private suspend fun receive(session: DefaultClientWebSocketSession): Boolean {
        // Starts true, so a dropped socket or a read error allows a reconnect; only a Close record
        // can change it.
        var allowReconnect = true
        try {
            loop@ for (frame in session.incoming) {
                for (record in frame.data.decodeToString().split(RECORD_SEPARATOR)) {
                    val close = handle(record) ?: continue
                    allowReconnect = close
                    break@loop
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A read failure, or a record that fails to parse, counts as a lost connection and
            // leaves reconnect allowed.
            logger.log(Logger.Severity.WARNING, "Hub connection to $url lost", e)
        }
        session.closeQuietly()
        return allowReconnect
    }

    /**
     * Handles one record; returns null, or for a Close message whether a reconnect is allowed.
     */
    private suspend fun handle(record: String): Boolean? {
        // Blank pieces, such as the one after the final separator of a frame, are skipped.
        if (record.isBlank()) return null
        val message = json.parseToJsonElement(record).jsonObject
        when (message["type"]?.jsonPrimitive?.intOrNull) {
            // The target field is required, and getValue throws without it; missing arguments
            // become an empty array.
            INVOCATION -> messages.emit(
                HubMessage.Invocation(
                    target = message.getValue("target").jsonPrimitive.content,
                    arguments = message["arguments"]?.jsonArray ?: JsonArray(emptyList()),
                )
            )
            PING -> Unit
            CLOSE -> {
                message["error"]?.jsonPrimitive?.contentOrNull?.let {
                    logger.log(Logger.Severity.WARNING, "Hub closed the connection: $it", null)
                }
                // A Close without allowReconnect, or with a non-boolean value, forbids
                // reconnecting.
                return message["allowReconnect"]?.jsonPrimitive?.booleanOrNull ?: false
            }
            else -> logger.log(Logger.Severity.INFO, "Hub message ignored: $record", null)
        }
        return null
    }

    private suspend fun DefaultClientWebSocketSession.closeQuietly() {
        try {
            close()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The socket is already gone, so there is nothing left to close.
        }
    }

    private suspend fun reconnectOrDisconnect(allowReconnect: Boolean) {
        session = null
        // Retries only when reconnect is allowed and the Active policy is set; otherwise the state
        // goes straight to DISCONNECTED.
        if (allowReconnect && automaticReconnect is AutomaticReconnect.Active) {
            mutableConnectionState.value = HubConnectionState.RECONNECTING
            // Each wait runs before its try. A success returns with CONNECTED already set by open,
            // and if every try fails the loop falls through to DISCONNECTED.
            for (delay in automaticReconnect.delays) {
                delay(delay)
                try {
                    open()
                    return
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logger.log(Logger.Severity.WARNING, "Hub reconnect to $url failed", e)
                }
            }
        }
        mutableConnectionState.value = HubConnectionState.DISCONNECTED
        logger.log(Logger.Severity.INFO, "Hub connection to $url closed", null)
    }

    /**
     * Invocation keeps the raw JSON arguments so each on flow decodes them with its own type;
     * Stopped marks the end for all on flows.
     */
    private sealed interface HubMessage {
        class Invocation(val target: String, val arguments: JsonArray) : HubMessage
        data object Stopped : HubMessage
    }

    private companion object {
        const val RECORD_SEPARATOR = "\u001e"
        const val INVOCATION = 1
        const val PING = 6
        const val CLOSE = 7
        const val PING_MESSAGE = """{"type":6}"""
        val PING_INTERVAL = 15.seconds
    }
}
