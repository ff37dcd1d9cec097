/*
 * Lets a JSON field tolerate bad input: the element is read whole, decoded with the wrapped
 * serializer, and a fixed value replaces any failure, while encoding passes through unchanged.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

// Decodes with the wrapped serializer and returns [value] when decoding fails.
class AirTariffTypeFallbackSerializer<T>(private val fallback: KSerializer<T>, private val value: T) :
    KSerializer<T> {
    private val delegate = fallback
    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): T {
        if (decoder !is JsonDecoder) {
            // Only a JSON decoder can hand over the raw element this approach needs.
            error("This deserializer only supports deserializing JSON")
        }
        return try {
            // Reading the element first consumes it entirely, so a failed decode leaves the
            // surrounding input positioned after it.
            decoder.json.decodeFromJsonElement(fallback, decoder.decodeJsonElement())
        } catch (e: Throwable) {
            value
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        delegate.serialize(encoder, value)
    }
}
