/*
 * Wraps a serializer so that JSON decoding returns a fixed fallback value on any failure. Encoding
 * and the descriptor come unchanged from the wrapped serializer.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

internal class TripStatusFallbackSerializer<T>(
    private val fallback: KSerializer<T>,
    private val fallbackValue: T,
) : KSerializer<T> {
    private val delegate = fallback

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): T {
        // This check sits outside the try, so a non-JSON format throws IllegalStateException
        // instead of returning the fallback.
        check(decoder is JsonDecoder) { "This deserializer only supports deserializing JSON" }
        return try {
            // The whole element is consumed first, so a failed decode still leaves the decoder
            // positioned after this value.
            decoder.json.decodeFromJsonElement(fallback, decoder.decodeJsonElement())
        } catch (e: Exception) {
            fallbackValue
        } catch (e: Throwable) {
            fallbackValue
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        delegate.serialize(encoder, value)
    }

}
