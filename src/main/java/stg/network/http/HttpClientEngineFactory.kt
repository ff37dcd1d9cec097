/*
 * Wraps Ktor's OkHttp engine factory so that every engine it creates is first configured by a
 * caller-supplied OkHttpEngineBuilder.
 */
package stg.network.http

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp
import stg.network.okhttp.OkHttpEngineBuilder

internal typealias OkHttpClientEngineFactory = io.ktor.client.engine.HttpClientEngineFactory<HttpClientEngineConfig>

public class HttpClientEngineFactory(
    private val builder: OkHttpEngineBuilder.() -> Unit,
) {

    constructor() : this({})

    internal fun create(): OkHttpClientEngineFactory {
        // The builder lambda runs once here, and its settings are reused for every engine this
        // factory creates.
        val okHttpEngineBuilder = OkHttpEngineBuilder().also(builder)
        return object : OkHttpClientEngineFactory by OkHttp {
            override fun create(block: HttpClientEngineConfig.() -> Unit): HttpClientEngine {
                return OkHttp.create {
                    // Builder settings are applied first, so the caller's block can override them.
                    with(okHttpEngineBuilder) { build() }
                    block()
                }
            }
        }
    }
}
