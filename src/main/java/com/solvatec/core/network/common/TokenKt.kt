/*
 * Helpers on AccessToken that build the Bearer header value and read the user_id claim from the
 * token's JWT payload.
 */
package com.solvatec.core.network.common

import com.auth0.android.jwt.JWT
import io.github.quarito.monadic.either.Either

internal val AccessToken.bearer: String get() = "Bearer $value"

suspend fun AccessToken.parseUserId(): Either<Throwable, String> {
    return try {
        // A malformed token or a missing claim throws, and the catch below turns it into Left.
        val userId = JWT(value).claims["user_id"]?.asString()
            ?: error("user_id not found to access token")
        Either.Right(userId)
    } catch (e: Throwable) {
        Either.Left(e)
    }
}
