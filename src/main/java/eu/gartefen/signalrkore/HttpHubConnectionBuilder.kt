/*
 * Collects a hub connection's settings, which the block given to HubConnectionBuilder.create sets
 * before build turns them into a HubConnection.
 */
package eu.gartefen.signalrkore

import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json

/**
 * Settings of a hub connection over HTTP: negotiate by POST, then the web socket transport.
 */
public class HttpHubConnectionBuilder(private val url: String) {

    /**
     * Client for the negotiate request and the web socket; it needs the WebSockets plugin.
     */
    public var httpClient: HttpClient? = null

    /**
     * When true the web socket opens on the hub URL itself, without the negotiate request.
     */
    public var skipNegotiate: Boolean = false

    /**
     * Inactive by default, so a dropped connection ends without retries.
     */
    public var automaticReconnect: AutomaticReconnect = AutomaticReconnect.Inactive

    public var logger: Logger = Logger.Empty

    /**
     * Unknown fields in hub messages are skipped instead of failing decoding, and default values
     * are written out when encoding.
     */
    public var json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Throws IllegalArgumentException when httpClient was never set.
     */
    internal fun build(): HubConnection = HubConnection(
        url = url,
        httpClient = requireNotNull(httpClient) { "HttpHubConnectionBuilder needs an httpClient" },
        skipNegotiate = skipNegotiate,
        automaticReconnect = automaticReconnect,
        json = json,
        logger = logger,
    )
}
