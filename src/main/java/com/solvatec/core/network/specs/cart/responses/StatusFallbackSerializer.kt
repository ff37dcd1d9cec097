/*
 * Wraps an enum serializer so that decoding never throws for a bad value and returns a preset
 * result instead. Encoding passes straight through to the wrapped serializer, and decoding works
 * only with the JSON format.
 */
package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.specs.cart.responses.BookingResponse.Status
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Разбирает статус через `fallback`; если разбор не удался (например, значение не найдено в enum'е),
 * возвращает `value` вместо того, чтобы падать.
 */
internal class StatusFallbackSerializer(
    private val fallback: KSerializer<Status?>,
    private val value: Status?,
) : KSerializer<Status?> {

    /**
     * The descriptor is reused from fallback, so the schema matches the wrapped serializer.
     */
    override val descriptor: SerialDescriptor
        get() = fallback.descriptor

    override fun deserialize(decoder: Decoder): Status? {
        // This check sits outside runCatching, so a non-JSON decoder still throws
        // IllegalStateException.
        check(value = decoder is JsonDecoder) { "This deserializer only supports deserializing JSON" }
        return runCatching {
            // The whole element is read before decoding, so after a failure the outer decoder
            // carries on after the value. For example, "Cancelled" yields value. runCatching
            // catches any Throwable.
            decoder.json.decodeFromJsonElement(deserializer = fallback, element = decoder.decodeJsonElement())
        }.getOrDefault(defaultValue = value)
    }

    override fun serialize(encoder: Encoder, value: Status?) {
        // value is ignored here, and null is written as JSON null by the nullable serializer.
        fallback.serialize(encoder, value)
    }
}
