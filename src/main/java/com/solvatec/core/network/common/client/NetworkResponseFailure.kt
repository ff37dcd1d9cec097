package com.solvatec.core.network.common.client

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException

/**
 * Reasons a network request can fail.
 */
sealed interface NetworkResponseFailure {
    data object CoroutinesCancellation : NetworkResponseFailure

    data object NoConnection : NetworkResponseFailure

    data object Parsing : NetworkResponseFailure

    data class Internal(
        val cause: String = "Unknown Error",
    ) : NetworkResponseFailure

    /**
     * Carries both the classified status and whatever error body could be decoded.
     */
    data class Response(
        val status: HttpError,
        val error: ResponseError,
    ) : NetworkResponseFailure {
        @Serializable
        @OptIn(ExperimentalSerializationApi::class)
        sealed interface ResponseError {
            /**
             * Serial names select the subtype when the error body is decoded polymorphically.
             */
            @Serializable
            @SerialName("error")
            data class Message(
                @SerialName("message")
                val message: String,
            ) : ResponseError

            @Serializable
            @SerialName("errors")
            data class Errors(
                @SerialName("errors")
                val errors: Map<String, List<String>>,
            ) : ResponseError

            @Serializable
            data object Empty : ResponseError

            companion object
        }
    }

    companion object
}

/**
 * The first matching branch wins, and a null or unrecognised throwable becomes Internal with its
 * default cause.
 */
suspend operator fun NetworkResponseFailure.Companion.invoke(
    throwable: Throwable?,
): NetworkResponseFailure = when (throwable) {
    is IOException -> {
        NetworkResponseFailure.NoConnection
    }

    is CancellationException -> {
        NetworkResponseFailure.CoroutinesCancellation
    }

    is SerializationException,
    is ContentConvertException,
    -> {
        NetworkResponseFailure.Parsing
    }

    is ResponseException -> NetworkResponseFailure.Response(
        // The error body is read before the status code is classified
        error = runCatching {
            // Any error while reading or decoding the body, or a null body, yields Empty instead
            // of Parsing.
            throwable.response.body<NetworkResponseFailure.Response.ResponseError?>()
        }.getOrNull() ?: NetworkResponseFailure.Response.ResponseError.Empty,
        status = run {
            val code = throwable.response.status.value
            // A 404 gives ClientRequestError(404). A code outside 300..599 discards the body and
            // returns Internal from the whole function.
            when (code) {
                in 300..399 -> HttpError.RedirectResponseError(code)
                in 400..499 -> HttpError.ClientRequestError(code)
                in 500..599 -> HttpError.ServerError(code)
                else -> return@invoke NetworkResponseFailure.Internal()
            }
        },
    )

    else -> {
        NetworkResponseFailure.Internal()
    }
}
