// Backend stand-in (stubs/server): the SignalR hub at /signalr/hub (JSON hub protocol over
// WebSockets, with the negotiate step), and the stand-in's own control paths under /stub.
// The hub sends "refreshPage" with the search's guid while a hotel region search runs.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class SignalRHub(private val backend: BackendStandIn) {
    private class Connection(val userId: String?, val outgoing: Channel<String> = Channel(Channel.UNLIMITED))

    private val connections = CopyOnWriteArrayList<Connection>()

    /** Connections that finished the handshake. */
    val connectionCount: Int get() = connections.size

    fun install(route: Route) {
        // Both clients of the app negotiate first (POST <hub>/negotiate), then open the socket.
        route.post("/signalr/hub/negotiate") {
            val token = UUID.randomUUID().toString()
            val body = obj(
                "negotiateVersion" to 1,
                "connectionId" to token,
                "connectionToken" to token,
                "availableTransports" to listOf(obj("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary"))),
            )
            call.respondText(body.toString(), ContentType.Application.Json)
        }
        route.webSocket("/signalr/hub") {
            // The token comes as the query value Authorization ("Bearer …") or the header.
            val bearer = call.request.queryParameters["Authorization"] ?: call.request.headers["Authorization"]
                ?: call.request.queryParameters["access_token"]
            val userId = backend.tokens.readAccess(bearer)?.userId
            val handshake = frameText(incoming.receive()).orEmpty()
            val request = handshake.split(SEPARATOR).firstOrNull { it.isNotBlank() }
                ?.let { runCatching { Json.parseToJsonElement(it) as JsonObject }.getOrNull() }
            if (request?.text("protocol") != "json") {
                send(Frame.Text(obj("error" to "Only the json protocol is served").toString() + SEPARATOR))
                return@webSocket
            }
            send(Frame.Text("{}$SEPARATOR"))
            val connection = Connection(userId)
            connections += connection
            val sender = launch {
                for (message in connection.outgoing) send(Frame.Text(message + SEPARATOR))
            }
            val pinger = launch {
                while (isActive) {
                    delay(PING_MILLIS)
                    connection.outgoing.trySend(obj("type" to 6).toString())
                }
            }
            try {
                for (frame in incoming) {
                    val text = frameText(frame) ?: continue
                    for (part in text.split(SEPARATOR).filter { it.isNotBlank() }) {
                        val message = runCatching { Json.parseToJsonElement(part) as JsonObject }.getOrNull() ?: continue
                        // Unlike a SignalR hub, this stub never runs the method a client invokes.
                        // Any completion it sends carries a null result, where a hub would return
                        // the method's value or an error. Messages of other types, such as stream
                        // invocations, get no answer, and only type 7 (close) ends the loop.
                        when (message.long("type")) {
                            // An invocation that waits for its result gets a completion.
                            1L -> message.text("invocationId")?.let { id ->
                                connection.outgoing.trySend(obj("type" to 3, "invocationId" to id, "result" to null).toString())
                            }
                            7L -> return@webSocket
                        }
                    }
                }
            } finally {
                connections -= connection
                sender.cancel()
                pinger.cancel()
                connection.outgoing.close()
            }
        }
    }

    /** The text of a frame: clients send the JSON protocol in text frames or (Java client) binary ones. */
    private fun frameText(frame: Frame): String? = when (frame) {
        is Frame.Text -> frame.readText()
        is Frame.Binary -> String(frame.data, Charsets.UTF_8)
        else -> null
    }

    /** Sends a hub method to the connections of a user (to all connections when none is the user's). */
    fun send(userId: String, target: String, vararg arguments: Any?) {
        val message = obj("type" to 1, "target" to target, "arguments" to arguments.toList()).toString()
        // A SignalR hub sending to a user with no open connection reaches nobody. This stub
        // instead falls back to every connection, including those whose token gave no user, so an
        // anonymous connection still receives messages meant for someone else.
        val own = connections.filter { it.userId == userId }
        (own.ifEmpty { connections }).forEach { it.outgoing.trySend(message) }
    }

    companion object {
        const val SEPARATOR = "\u001e"
        private const val PING_MILLIS = 10_000L
    }
}

/** The stand-in's own paths, for tests and the debug start: mails sent, settings, requests seen. */
fun Route.controlRoutes(backend: BackendStandIn) {
    // The mails the stand-in "sent" (password reset codes), newest last; ?email= filters.
    endpoint(backend, HttpMethod.Get, "mails", open = true) {
        val email = query("email")
        arr(store.mails.filter { email == null || it.to.equals(email, ignoreCase = true) }
            .map { obj("to" to it.to, "subject" to it.subject, "code" to it.code) })
    }
    // Replaces parts of the features config (same shape as GET v2/features-config).
    endpoint(backend, HttpMethod.Put, "features-config", open = true) {
        store.patchFeaturesConfig(bodyObject())
        store.featuresConfig
    }
    endpoint(backend, HttpMethod.Get, "requests", open = true) { arr(backend.requests.toList()) }
    // The documents that the answers link to (vouchers, plans, cheques, reports): a one-page PDF.
    route("files/{name}", HttpMethod.Get) {
        handle {
            val name = call.parameters["name"].orEmpty()
            val text = "Backend stand-in document $name"
            val pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
                "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R>>endobj\n" +
                "4 0 obj<</Length ${text.length + 30}>>stream\nBT /F1 12 Tf 10 70 Td ($text) Tj ET\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
            call.respondBytes(pdf.toByteArray(), ContentType.Application.Pdf)
        }
    }
    // The plan of a train car under its seat map (TrainSchemaResponse.carImage): an outline of
    // {sections} compartments, 80 × 60 pixels each, as a PNG.
    route("images/car-{sections}.png", HttpMethod.Get) {
        handle {
            val sections = call.parameters["sections"]?.toIntOrNull()?.coerceIn(1, 20) ?: 9
            val image = BufferedImage(sections * 80, 60, BufferedImage.TYPE_INT_RGB)
            with(image.createGraphics()) {
                color = Color.WHITE
                fillRect(0, 0, image.width, image.height)
                color = Color.GRAY
                for (section in 0 until sections) drawRect(section * 80, 0, 79, 59)
                dispose()
            }
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            call.respondBytes(png, ContentType.Image.PNG)
        }
    }
}
