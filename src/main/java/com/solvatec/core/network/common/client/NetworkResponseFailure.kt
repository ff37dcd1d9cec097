/*
 * Turns the outcome of a failed network call, given as a throwable or null, into one
 * NetworkResponseFailure case, so callers handle a closed set of failures. The companion invoke
 * operator picks the case by exception type. For a ResponseException it reads the error body
 * through ResponseErrorSerializer and classifies the status code. The serializer tries the Error
 * shape first, then the OnlyMessage shape, and falls back to Empty when neither fits. Reading the
 * body suspends, so invoke must run inside a coroutine.
 */
package com.solvatec.core.network.common.client

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Failures of a network call: HTTP error responses as well as cancellation, connectivity, parsing and internal errors
 */
@Serializable
sealed class NetworkResponseFailure {

    @Serializable
    data object CoroutinesCancellation : NetworkResponseFailure()

    @Serializable
    data object NoConnection : NetworkResponseFailure()

    @Serializable
    data object Parsing : NetworkResponseFailure()


    @Serializable
    data class Response(
        val status: HttpError,
        val message: ResponseError
    ) : NetworkResponseFailure() {

        /**
         * Models the different shapes of an error response body
         */
        @Serializable(with = ResponseErrorSerializer::class)
        sealed interface ResponseError {
            /**
             * Null only for Empty; the two other shapes always carry a message text.
             */
            val message: String?

            @Serializable
            data class OnlyMessage(
                @SerialName("Message")
                override val message: String
            ) : ResponseError

            /**
             * A body that lacks either localizedMessage or type fails to decode into this shape,
             * and decoding moves on to OnlyMessage.
             */
            @Serializable
            data class Error(
                // WARNING: for camel case notation
                @SerialName("localizedMessage")
                override val message: String,

                val type: String
            ): ResponseError


            @Serializable
            data object Empty : ResponseError {
                override val message: String?
                    get() = null
            }
        }

        companion object {
            class ResponseErrorSerializer : KSerializer<ResponseError> {
                /**
                 * Declared as a STRING primitive named after the interface; deserialize still
                 * reads whatever JSON element is present.
                 */
                override val descriptor: SerialDescriptor =
                    PrimitiveSerialDescriptor(ResponseError::class.simpleName!!, PrimitiveKind.STRING)

                // Tried in order when decoding; the first one that succeeds wins
                private val serializers: List<KSerializer<out ResponseError>> =
                    listOf(
                        ResponseError.Error.serializer(),
                        ResponseError.OnlyMessage.serializer()
                    )

                override fun serialize(encoder: Encoder, value: ResponseError) {
                    // Empty is written as JSON null; decoding a null element fails both shapes and
                    // gives Empty back.
                    when(value) {
                        ResponseError.Empty -> {
                            encoder.encodeNull()
                        }
                        is ResponseError.Error -> encoder.encodeSerializableValue(ResponseError.Error.serializer(), value)
                        is ResponseError.OnlyMessage -> {
                            encoder.encodeSerializableValue(ResponseError.OnlyMessage.serializer(), value)
                        }
                    }
                }

                override fun deserialize(decoder: Decoder): ResponseError {
                    // Only a JsonDecoder can hand over the raw element tree that is needed to try
                    // several shapes; any other format fails this check with
                    // IllegalStateException.
                    check(decoder is JsonDecoder) { "This deserializer only supports deserializing JSON" }

                    // The element is read once, so each candidate decodes the same tree.
                    val tree = decoder.decodeJsonElement()
                    // Example: {"localizedMessage":"x","type":"y"} decodes as Error;
                    // {"Message":"x"} fails Error and decodes as OnlyMessage; {} or a plain string
                    // fails both and gives Empty.
                    return serializers
                        .firstNotNullOfOrNull {
                            try {
                                decoder.json.decodeFromJsonElement(it, tree)
                            } catch (_: Throwable) {
                                null
                            }
                        } ?: ResponseError.Empty
                }
            }
        }
    }


    /**
     * Used for null or unmatched throwables and for status codes outside 300..599.
     */
    data class Internal(
        val description: String? = null
    ) : NetworkResponseFailure()

    /**
     * Exists so the invoke extension below can be called as NetworkResponseFailure(throwable).
     */
    companion object
}

suspend operator fun NetworkResponseFailure.Companion.invoke(
    throwable: Throwable?,
): NetworkResponseFailure = when (throwable) {
    is IOException -> {
        // Any IOException subtype, such as a refused connection, counts as no connectivity.
        NetworkResponseFailure.NoConnection
    }

    is CancellationException -> {
        // Coroutine cancellation on the JVM throws this same class, so it lands here.
        NetworkResponseFailure.CoroutinesCancellation
    }

    is SerializationException,
    is ContentConvertException,
    -> {
        NetworkResponseFailure.Parsing
    }

    is ResponseException -> NetworkResponseFailure.Response(
        // The error body is read before the status code is classified
        message = runCatching {
            // If the body cannot be read or converted, this gives null and the message falls back
            // to Empty instead of throwing.
            throwable.response.body<NetworkResponseFailure.Response.ResponseError?>()
        }.getOrNull() ?: NetworkResponseFailure.Response.ResponseError.Empty,
        status = run {
            val code = throwable.response.status.value
            // Example: 404 gives ClientRequestError(404) and 503 gives ServerError(503); a code
            // such as 200 or 600 returns Internal from invoke and drops the message already read.
            when (code) {
                in 300..399 -> HttpError.RedirectResponseError(code)
                in 400..499 -> HttpError.ClientRequestError(code)
                in 500..599 -> HttpError.ServerError(code)
                else -> return@invoke NetworkResponseFailure.Internal()
            }
        },
    )

    else -> {
        // Null and every other throwable type become Internal with no description.
        NetworkResponseFailure.Internal()
    }
}
