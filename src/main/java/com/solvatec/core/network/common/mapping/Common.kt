/*
 * Builds a string serializer for a nullable enum from a function that maps each constant to its
 * wire string.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

inline fun <reified T : Enum<T>> SerializerStringEnum(
    crossinline associate: (T) -> String
) = object : KSerializer<T?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            serialName = T::class.java.name,
            kind = PrimitiveKind.STRING
        )

    override fun serialize(encoder: Encoder, value: T?) =
        if (value != null) encoder.encodeString(associate(value)) else encoder.encodeNull()

    // Decoding compares the input with associate(it) for each constant in declaration order, so
    // the first match wins; a string that no constant maps to yields null rather than an
    // exception.
    override fun deserialize(decoder: Decoder): T? {
        val str = decoder.decodeString()
        return enumValues<T>().asSequence().find { associate(it) == str }
    }
}
