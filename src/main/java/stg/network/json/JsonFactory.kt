/*
 * Abstracts how the Json used for serialization is built; Default returns a new, tolerant instance
 * on each create call, which skips unknown keys and writes default values.
 */
package stg.network.json

import kotlinx.serialization.json.Json

public interface JsonFactory {

    public fun create(): Json


    public companion object {
        public val Default: JsonFactory =
            object : JsonFactory {
                override fun create(): Json = Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                    encodeDefaults = true
                }
            }
    }
}
