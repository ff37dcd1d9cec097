/*
 * Lets ServiceStatusExplanation fields tolerate names the enum lacks. Decoding reads the JSON
 * element whole and maps any delegate failure to fallbackValue, while encoding and the descriptor
 * come straight from the delegate.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Serializer that coerces unknown values of [ServiceStatusExplanation] to the specified
 * [fallbackValue].
 */
internal class ServiceStatusExplanationFallbackSerializer(
    private val delegate: KSerializer<ServiceStatusExplanation?>,
    private val fallbackValue: ServiceStatusExplanation?
) : KSerializer<ServiceStatusExplanation?> {

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): ServiceStatusExplanation? {
        // The check runs outside runCatching, so a non-JSON format fails with
        // IllegalStateException instead of falling back.
        check(decoder is JsonDecoder) {
            "This deserializer only supports deserializing JSON"
        }
        // An input such as "Archived" matches no SerialName, so the delegate throws and
        // fallbackValue is returned.
        return runCatching { with(decoder) { json.decodeFromJsonElement(delegate, decodeJsonElement()) } }
            .getOrDefault(fallbackValue)
    }

    override fun serialize(encoder: Encoder, value: ServiceStatusExplanation?) {
        delegate.serialize(encoder, value)
    }
}
