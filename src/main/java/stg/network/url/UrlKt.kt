package stg.network.url

import io.github.quarito.monadic.result.Result
import io.ktor.http.URLBuilder

// Keeps only scheme, host and port; null when the URL can't be parsed or nothing is left.
fun Url.baseUrl(): Url? {
    // Parse errors become null instead of being thrown.
    val result: Result<String, Throwable> = try {
        Result.Ok(
            URLBuilder(urlString).apply {
                pathSegments = emptyList()
                parameters.clear()
                fragment = ""
                trailingQuery = false
            }.buildString()
        )
    } catch (e: Throwable) {
        Result.Error(e)
    }
    return when (result) {
        is Result.Ok -> result.ok.ifBlank { null }?.let(::Url)
        else -> null
    }
}
