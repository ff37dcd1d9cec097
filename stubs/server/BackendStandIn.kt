// Backend stand-in (stubs/server): a local replacement for the app's backend ({mobile}/v2/...)
// and its SignalR hub ({cluster}/signalr/hub), which can't be had here. It listens on
// 127.0.0.1, keeps its state in memory (seeded from seed.json beside this file) and answers
// each request from its input, in the JSON shapes that the app's DTOs decode.
//
// Start: BackendStandIn().start(port) from a test (port 0 = any free port; start returns the
// bound port), or main with the port as its argument or the system property backend.port
// (default 8080). Both base URLs of the app ({mobile} and {cluster}) are http://127.0.0.1:<port>/.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receive
import io.ktor.server.request.uri
import io.ktor.server.response.header
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class BackendStandIn(
    seedFile: File? = null,
    /** Lifetime of an access token; a short one lets a test see the app refresh its tokens. */
    accessTokenSeconds: Long = 3600,
    /** Time between two steps of a hotel region search (each step sends refreshPage). */
    val regionSearchStepMillis: Long = 700,
) {
    val store: Store = Store.load(seedFile)
    val tokens = Tokens(accessTokenSeconds)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val hub = SignalRHub(this)
    private var server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? = null

    /** Every request served, as "METHOD /path?query", newest last. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Starts listening on 127.0.0.1:[port] (0 = any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val engine = embeddedServer(CIO, port = port, host = "127.0.0.1") { module() }
        engine.start(wait = false)
        server = engine
        return runBlocking { engine.engine.resolvedConnectors().first().port }
    }

    fun stop() {
        server?.stop(100, 1000)
        server = null
        scope.cancel()
    }

    private fun Application.module() {
        install(WebSockets)
        routing {
            hub.install(this)
            route("/stub") { controlRoutes(this@BackendStandIn) }
            route("/v2") {
                authRoutes(this@BackendStandIn)
                accountRoutes(this@BackendStandIn)
                referenceRoutes(this@BackendStandIn)
                airRoutes(this@BackendStandIn)
                trainRoutes(this@BackendStandIn)
                hotelRoutes(this@BackendStandIn)
                transferRoutes(this@BackendStandIn)
                aeroexpressAndTaxiRoutes(this@BackendStandIn)
                cartRoutes(this@BackendStandIn)
                approvalRoutes(this@BackendStandIn)
                tripRoutes(this@BackendStandIn)
                expenseRoutes(this@BackendStandIn)
                employeeRoutes(this@BackendStandIn)
                favoriteRoutes(this@BackendStandIn)
                route("{path...}") {
                    handle { reply(call, HttpStatusCode.NotFound, errorBody("No such path: ${call.request.uri}")) }
                }
            }
        }
    }

    internal suspend fun reply(call: ApplicationCall, status: HttpStatusCode, body: Any?) {
        when (body) {
            is RawJson -> call.respondText(body.text, ContentType.Application.Json, status)
            is String -> call.respondText(body, ContentType.Text.Plain, status)
            is JsonElement -> call.respondText(body.toString(), ContentType.Application.Json, status)
            else -> call.respondText("{}", ContentType.Application.Json, status)
        }
    }
}

/**
 * A body sent as it is under the JSON content type: an id that the app reads as a String
 * (raw) in some places and as a JSON string (lenient) in others.
 */
class RawJson(val text: String)

/** A failed request: its status and the message that goes into the error body. */
class HttpFailure(val status: HttpStatusCode, override val message: String) : RuntimeException(message)

fun fail(status: HttpStatusCode, message: String): Nothing = throw HttpFailure(status, message)
fun badRequest(message: String): Nothing = fail(HttpStatusCode.BadRequest, message)
fun notFound(message: String): Nothing = fail(HttpStatusCode.NotFound, message)

/**
 * The error body, readable by each of the app's error decoders: NetworkResponseFailure's
 * polymorphic Message ("type": "error", "message") and its Error/OnlyMessage forms
 * ("localizedMessage", "Message"), and stg.network's HttpErrorResponse<String>.
 */
fun errorBody(message: String): JsonObject =
    obj("type" to "error", "message" to message, "localizedMessage" to message, "Message" to message)

/** One request as the handlers see it: the signed-in user, path and query values, the body. */
class Call(val call: ApplicationCall, val backend: BackendStandIn, private val signedIn: User?, val bodyBytes: ByteArray) {
    val rawText = String(bodyBytes, Charsets.UTF_8)
    val store: Store get() = backend.store
    val user: User get() = signedIn ?: fail(HttpStatusCode.Unauthorized, "Not signed in")

    /** The body as JSON; a body that is not JSON (a plain string such as a new name) as a JSON string. */
    val body: JsonElement? by lazy {
        rawText.takeIf { it.isNotBlank() }?.let { text -> runCatching { Json.parseToJsonElement(text) }.getOrElse { JsonPrimitive(text) } }
    }

    fun bodyObject(): JsonObject = body as? JsonObject ?: badRequest("A JSON object was expected in the body")
    fun bodyText(): String = body.text() ?: badRequest("A text was expected in the body")
    fun bodyLongs(): List<Long> = body.array()?.mapNotNull { it.long() } ?: body.long()?.let(::listOf) ?: badRequest("A list of ids was expected in the body")

    fun path(name: String): String = call.parameters[name] ?: badRequest("Missing path part $name")
    fun pathLong(name: String): Long = path(name).toLongOrNull() ?: notFound("No $name ${path(name)}")
    fun query(name: String): String? = call.request.queryParameters[name]
}

/**
 * Serves one method and path. The handler runs under the store's lock and returns the body:
 * a JsonElement (JSON), a String (plain text, for the app's String responses) or Unit ({}).
 * Without [open], the request must carry a valid access token, else 401 with
 * "WWW-Authenticate: Bearer" (no realm: stg.network's bearer provider refreshes only then), which
 * makes the app refresh its tokens.
 */
fun Route.endpoint(backend: BackendStandIn, method: HttpMethod, path: String, open: Boolean = false, handler: Call.() -> Any?) {
    route(path, method) {
        handle {
            backend.requests += "${call.request.httpMethod.value} ${call.request.uri}"
            val bearer = call.request.headers[HttpHeaders.Authorization]
            val claims = backend.tokens.readAccess(bearer)
            val user = claims?.let { backend.store.user(it.userId) }
            if (!open && user == null) {
                call.response.header(HttpHeaders.WWWAuthenticate, "Bearer")
                backend.reply(call, HttpStatusCode.Unauthorized, errorBody("The access token is missing, invalid or expired"))
                return@handle
            }
            val bytes = runCatching { call.receive<ByteArray>() }.getOrDefault(ByteArray(0))
            val request = Call(call, backend, user, bytes)
            val (status, body) = try {
                HttpStatusCode.OK to synchronized(backend.store) { request.handler() }
            } catch (failure: HttpFailure) {
                failure.status to errorBody(failure.message)
            } catch (failure: Exception) {
                HttpStatusCode.InternalServerError to errorBody("Stand-in failure: ${failure.message}")
            }
            backend.reply(call, status, body)
        }
    }
}

fun Route.get(backend: BackendStandIn, path: String, open: Boolean = false, handler: Call.() -> Any?) = endpoint(backend, HttpMethod.Get, path, open, handler)
fun Route.post(backend: BackendStandIn, path: String, open: Boolean = false, handler: Call.() -> Any?) = endpoint(backend, HttpMethod.Post, path, open, handler)
fun Route.put(backend: BackendStandIn, path: String, handler: Call.() -> Any?) = endpoint(backend, HttpMethod.Put, path, false, handler)
fun Route.patch(backend: BackendStandIn, path: String, handler: Call.() -> Any?) = endpoint(backend, HttpMethod.Patch, path, false, handler)
fun Route.delete(backend: BackendStandIn, path: String, handler: Call.() -> Any?) = endpoint(backend, HttpMethod.Delete, path, false, handler)

/** The start command: the port comes from the first argument or -Dbackend.port, default 8080. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("backend.port")?.toIntOrNull() ?: 8080
    val seed = args.getOrNull(1)?.let(::File)
    val backend = BackendStandIn(seed)
    val bound = backend.start(port)
    println("Backend stand-in listening on http://127.0.0.1:$bound/ (users: ${backend.store.users.joinToString { it.email }})")
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
    Thread.currentThread().join()
}
