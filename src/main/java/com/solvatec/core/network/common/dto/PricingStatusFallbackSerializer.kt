/*
 * Reads a PricingStatus from JSON, turning any value the delegate cannot decode into
 * fallbackValue, and writes values unchanged through the delegate. Decoding first takes the whole
 * JSON element and then decodes that element, so a bad value does not abort parsing of the
 * enclosing object.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Serializer that coerces unknown values of [PricingStatus] to the specified
 * [fallbackValue].
 */
internal class PricingStatusFallbackSerializer(
    private val delegate: KSerializer<PricingStatus?>,
    private val fallbackValue: PricingStatus?
) : KSerializer<PricingStatus?> {

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): PricingStatus? {
        check(decoder is JsonDecoder) {
            "This deserializer only supports deserializing JSON"
        }
        // With the NullableSerializer setup, "pending" matches no SerialName, so the delegate
        // throws and null is returned.
        return runCatching { with(decoder) { json.decodeFromJsonElement(delegate, decodeJsonElement()) } }
            .getOrDefault(fallbackValue)
    }

    override fun serialize(encoder: Encoder, value: PricingStatus?) {
        delegate.serialize(encoder, value)
    }
}
