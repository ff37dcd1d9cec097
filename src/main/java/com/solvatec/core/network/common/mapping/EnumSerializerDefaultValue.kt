/*
 * Reads an enum from a string and falls back to a fixed default constant for any unmatched value
 * instead of failing.
 */
package com.solvatec.core.network.common.mapping

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumSerializerDefaultValue<T : Enum<T>>(
    private val kClass: KClass<T>,
    private val default: T
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    /**
     * Writes the constant's name, not its SerialName.
     */
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(value.name)

    override fun deserialize(decoder: Decoder) = decoder.decodeString().let { string ->
        kClass.java.enumConstants?.find {
            val itemSerialName =
                it.javaClass.getDeclaredField(it.name).getAnnotation(SerialName::class.java)

            // A constant FOO annotated SerialName "foo" matches both "foo" and "FOO"; "bar"
            // matches nothing, so decoding yields the default.
            itemSerialName?.value == string || it.name == string
        } ?: default
    }
}
