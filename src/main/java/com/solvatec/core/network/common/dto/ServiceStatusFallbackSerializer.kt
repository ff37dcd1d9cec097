/*
 * Decodes ServiceStatus from JSON with a fallback: the value is read as one JSON element, decoded
 * by the delegate, and replaced by fallbackValue when that throws. Encoding and the descriptor are
 * the delegate's own.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Serializer that coerces unknown values of [ServiceStatus] to the specified
 * [fallbackValue].
 */
internal class ServiceStatusFallbackSerializer(
    private val delegate: KSerializer<ServiceStatus?>,
    private val fallbackValue: ServiceStatus?
) : KSerializer<ServiceStatus?> {

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): ServiceStatus? {
        check(decoder is JsonDecoder) {
            "This deserializer only supports deserializing JSON"
        }

        // The serial names are the strings "0" to "3", so a string "7" has no match and
        // fallbackValue is returned.
        return runCatching { with(decoder) { json.decodeFromJsonElement(delegate, decodeJsonElement()) } }
            .getOrDefault(fallbackValue)
    }

    override fun serialize(encoder: Encoder, value: ServiceStatus?) {
        delegate.serialize(encoder, value)
    }
}
