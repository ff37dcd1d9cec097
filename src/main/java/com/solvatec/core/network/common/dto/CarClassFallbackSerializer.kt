/*
 * Wraps another serializer so JSON decoding never fails outward: the whole element is read and
 * decoded by the wrapped serializer, and any throwable yields the fixed value, while the
 * descriptor and serialization come straight from the wrapped one.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

// Decodes with the wrapped serializer and returns [value] when decoding fails.
class CarClassFallbackSerializer<T>(private val fallback: KSerializer<T>, private val value: T) : KSerializer<T> {
    private val delegate: KSerializer<T> = fallback
    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): T {
        if (decoder !is JsonDecoder) {
            error("This deserializer only supports deserializing JSON")
        }
        return try {
            // Decoding from the already-read tree means a failure cannot leave the input half
            // consumed.
            decoder.json.decodeFromJsonElement(deserializer = fallback, element = decoder.decodeJsonElement())
        } catch (e: Throwable) {
            value
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        delegate.serialize(encoder, value)
    }
}
