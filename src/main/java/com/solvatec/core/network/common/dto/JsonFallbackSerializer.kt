package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * A serializer that attempts to deserialize the data using the original (child) serializer.
 * If an error occurs it uses the fallback value instead.
 */
class JsonFallbackSerializer<T>(
    private val serializer: KSerializer<T>,
    private val fallbackValue: T
) : KSerializer<T> {

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): T {
        // decodeJsonElement is only available on JsonDecoder, so other formats are rejected up
        // front.
        if (decoder !is JsonDecoder) {
            error("This deserializer only supports deserializing JSON")
        }
        return try {
            // The element is read whole before decoding, so a failure inside it does not leave the
            // decoder mid-token. Any Throwable yields the fallback.
            decoder.json.decodeFromJsonElement(serializer, decoder.decodeJsonElement())
        } catch (e: Throwable) {
            fallbackValue
        }
    }

    /**
     * Encoding never uses the fallback.
     */
    override fun serialize(encoder: Encoder, value: T) = serializer.serialize(encoder, value)
}
