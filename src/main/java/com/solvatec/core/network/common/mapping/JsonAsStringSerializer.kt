/*
 * Holds a JSON object as raw text in a String and writes it as a nested object rather than a
 * quoted string; only Json encoders and decoders pass the checks.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object JsonAsStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("JsonAsString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        check(encoder is JsonEncoder) { "Encoder not JsonEncoder implementation" }

        // The text must parse as a JSON object, so an array or primitive in the string throws
        // here.
        val json = encoder.json.decodeFromString<JsonObject>(value)

        encoder.encodeJsonElement(json)
    }

    override fun deserialize(decoder: Decoder): String {
        check(decoder is JsonDecoder) { "Decoder not JsonDecoder implementation" }

        val element = decoder.decodeJsonElement()
        // Reading accepts any element and returns its compact JSON text.
        return element.toString()
    }
}
