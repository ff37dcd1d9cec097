/*
 * Hooks bearer-token auth into a Ktor client: the stored access token is attached to requests, and
 * on refresh the current tokens go to a caller-supplied function whose result is saved or, if
 * null, clears the store.
 */
package stg.network.token

import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.HttpAuthHeader

/**
 * Registers the provider with its default callback, so the token is sent on every request without
 * waiting for a challenge.
 */
public fun AuthConfig.bearerToken(
    bearerTokenRepository: BearerTokenRepository,
    refreshTokens: suspend (oldTokens: BearerTokens) -> BearerTokens?,
) {
    providers.add(BearerTokenAuthProvider(bearerTokenRepository, refreshTokens))
}

internal class BearerTokenAuthProvider(
    private val bearerTokenRepository: BearerTokenRepository,
    private val refreshTokens: suspend (oldTokens: BearerTokens) -> BearerTokens?,
    private val sendWithoutRequestCallback: (HttpRequestBuilder) -> Boolean = { true },
) : AuthProvider {

    @Deprecated("Please use sendWithoutRequest function instead", level = DeprecationLevel.ERROR)
    override val sendWithoutRequest: Boolean
        get() = error("Deprecated")

    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean = sendWithoutRequestCallback(request)

    // Accepts only parameterized Bearer challenges that carry no realm parameter.
    override fun isApplicable(auth: HttpAuthHeader): Boolean = auth.authScheme == "Bearer"
        && auth is HttpAuthHeader.Parameterized && auth.parameter("realm") == null

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        // With no stored tokens the request goes out without an Authorization header.
        val tokens = bearerTokenRepository.get() ?: return
        request.headers {
            val value = "Bearer ${tokens.access}"
            // Removing any existing header first leaves exactly one Authorization header on the
            // request.
            if (contains(HttpHeaders.Authorization)) {
                remove(HttpHeaders.Authorization)
            }
            append(HttpHeaders.Authorization, value)
        }
    }
    override suspend fun refreshToken(response: HttpResponse): Boolean {
        // With nothing stored there is nothing to refresh, so false is returned; a null refresh
        // result wipes the stored tokens.
        val oldTokens = bearerTokenRepository.get() ?: return false
        return when (val newTokens: BearerTokens? = refreshTokens(oldTokens)) {
            null -> {
                bearerTokenRepository.clear()
                false
            }
            else -> {
                bearerTokenRepository.set(newTokens)
                true
            }
        }
    }
}
