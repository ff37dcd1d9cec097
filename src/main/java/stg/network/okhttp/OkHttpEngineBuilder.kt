/*
 * Collects OkHttpPlugin instances and later applies them to Ktor's OkHttp engine configuration.
 */
package stg.network.okhttp

import io.ktor.client.engine.okhttp.OkHttpConfig

public class OkHttpEngineBuilder {
    private val plugins: MutableList<OkHttpPlugin> = mutableListOf()

    public fun addPlugin(plugin: OkHttpPlugin) {
        plugins += plugin
    }

    /**
     * Each plugin is added as its own config block in the order it was added, so a later plugin's
     * builder changes run after earlier ones.
     */
    internal fun OkHttpConfig.build() {
        plugins.forEach { plugin ->
            config { with(plugin) { configure() } }
        }
    }
}
