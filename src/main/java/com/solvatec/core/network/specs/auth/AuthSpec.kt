/*
 * Wraps four authentication endpoints as suspend calls that each describe a JSON POST request and
 * hand it to the shared NetworkClient. Each method fills a fresh HttpRequestBuilder with a
 * relative path, the method, the content type and the body. It then lets client.request copy that
 * builder through takeFrom and returns either a NetworkResponseFailure or the reply typed as
 * requested. No state is kept here besides the client.
 */
package com.solvatec.core.network.specs.auth

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.bodyes.AuthBody
import com.solvatec.core.network.specs.auth.bodyes.ChangePasswordBody
import com.solvatec.core.network.specs.auth.bodyes.ForgotBody
import com.solvatec.core.network.specs.auth.bodyes.RefreshTokenBody
import com.solvatec.core.network.specs.auth.responses.AuthResponse
import com.solvatec.core.network.specs.auth.responses.TokensResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.takeFrom
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

@Suppress("ArgumentName")
class AuthSpec(
    internal val client: NetworkClient,
) {
    suspend fun auth(
        body: AuthBody?,
    ): Either<NetworkResponseFailure, AuthResponse> {
        // The request is assembled in a standalone builder first, and takeFrom then copies its
        // URL, method, headers and body into the builder that client.request uses.
        return HttpRequestBuilder()
            .apply {
                url("auth")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                // The body is nullable and is passed on unchanged, with no check here before
                // sending.
                setBody(body)
            }
            .let { builder -> client.request<AuthResponse> { takeFrom(builder) } }
    }

    suspend fun refreshToken(
        body: RefreshTokenBody?,
    ): Either<NetworkResponseFailure, TokensResponse> {
        return HttpRequestBuilder()
            .apply {
                // This call posts to auth/token and yields a TokensResponse, not the AuthResponse
                // that auth returns.
                url("auth/token")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            .let { builder -> client.request<TokensResponse> { takeFrom(builder) } }
    }

    suspend fun forgot(
        body: ForgotBody?,
    ): Either<NetworkResponseFailure, Unit> {
        return HttpRequestBuilder()
            .apply {
                url("forgot")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            .let { builder -> client.request<Unit> { takeFrom(builder) } }
    }

    suspend fun changePassword(
        body: ChangePasswordBody?,
    ): Either<NetworkResponseFailure, Unit> {
        return HttpRequestBuilder()
            .apply {
                // The path is resetPassword, which differs from the method name changePassword.
                url("resetPassword")
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            .let { builder -> client.request<Unit> { takeFrom(builder) } }
    }
}
