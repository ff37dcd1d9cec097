/*
 * Wraps another serializer so that a JSON value which fails to decode yields a fixed fallback
 * instead of an exception, while encoding and the descriptor pass straight through to the wrapped
 * serializer.
 */
package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Decodes JSON with [serializer] and returns [fallbackValue] when decoding fails.
 */
internal class FallbackSerializer<T>(
    private val serializer: KSerializer<T>,
    private val fallbackValue: T,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): T {
        // Decoding works on a parsed JsonElement, so any non-JSON format fails here with
        // IllegalStateException.
        check(decoder is JsonDecoder) {
            "This deserializer only supports deserializing JSON"
        }

        // The whole element is read first, so a value of the wrong shape is handled as one unit,
        // and any exception from either step becomes fallbackValue.
        return runCatching {
            decoder.json.decodeFromJsonElement(serializer, decoder.decodeJsonElement())
        }.getOrDefault(fallbackValue)
    }

    override fun serialize(encoder: Encoder, value: T) {
        serializer.serialize(encoder, value)
    }
}
