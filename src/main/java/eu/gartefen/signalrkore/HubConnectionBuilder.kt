/*
 * Creates a hub connection from a URL after applying the config block to its settings.
 */
package eu.gartefen.signalrkore

public object HubConnectionBuilder {

    public fun create(url: String, config: HttpHubConnectionBuilder.() -> Unit = {}): HubConnection =
        HttpHubConnectionBuilder(url).apply(config).build()
}
