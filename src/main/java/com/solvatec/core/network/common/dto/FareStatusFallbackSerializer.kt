/*
 * Wraps any serializer so that a value it cannot decode yields a fixed result instead of an
 * exception. Decoding first reads the current JSON element whole and then decodes that element
 * with the wrapped serializer. The descriptor and encoding are passed through unchanged, so the
 * written output matches the wrapped serializer's.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

// Returns the given value whenever JSON decoding with the wrapped serializer fails
class FareStatusFallbackSerializer<T : Any?>(
    private val fallback: KSerializer<T>,
    val value: T,
) : KSerializer<T> {

    private val delegate: KSerializer<T> = fallback

    override val descriptor: SerialDescriptor
        get() {
            return delegate.descriptor
        }


    override fun deserialize(decoder: Decoder): T {
        // The value must be read as a JsonElement, so any non-JSON format fails here, outside the
        // try, with IllegalStateException.
        if (decoder !is JsonDecoder)
            error("This deserializer only supports deserializing JSON")
        return try {
            // The element is read whole before it is mapped, so when mapping fails the decoder has
            // already moved past that value.
            decoder.json.decodeFromJsonElement(fallback, decoder.decodeJsonElement())
        } catch (e: Throwable) {
            value
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        delegate.serialize(encoder, value)
    }
}
