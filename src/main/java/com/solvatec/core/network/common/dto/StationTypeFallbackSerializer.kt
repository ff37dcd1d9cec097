/*
 * Reads StationType from JSON, falling back to fallbackValue whenever the delegate rejects the
 * value. Values are written through the delegate, so output holds only known names or null.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Serializer that coerces unknown values of [StationType] to the specified
 * [fallbackValue].
 */
internal class StationTypeFallbackSerializer(
    private val delegate: KSerializer<StationType?>,
    private val fallbackValue: StationType?
) : KSerializer<StationType?> {

    /**
     * Reusing the delegate's descriptor keeps the nullable enum schema visible to the format.
     */
    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): StationType? {
        check(decoder is JsonDecoder) {
            "This deserializer only supports deserializing JSON"
        }
        // For "port" the delegate throws, and the caller gets fallbackValue.
        return runCatching { with(decoder) { json.decodeFromJsonElement(delegate, decodeJsonElement()) } }
            .getOrDefault(fallbackValue)
    }

    override fun serialize(encoder: Encoder, value: StationType?) {
        delegate.serialize(encoder, value)
    }
}
