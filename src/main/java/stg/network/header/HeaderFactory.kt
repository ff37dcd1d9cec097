/*
 * Turns a base URL into request headers; the Default implementation returns one Origin header set
 * to that URL.
 */
package stg.network.header

public interface HeaderFactory {

    public fun create(baseUrl: String): Map<String, String>

    public companion object {
        public val Default: HeaderFactory = object : HeaderFactory {
            override fun create(baseUrl: String): Map<String, String> = mapOf("Origin" to baseUrl)
        }
    }
}
