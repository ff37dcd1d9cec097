/*
 * Maps enum constants to JSON numbers: a constant's number is its SerialName parsed as a float, or
 * its ordinal when it has no numeric SerialName. Both directions read the annotation by reflection
 * on the constant's field.
 */
package com.solvatec.core.network.common.mapping

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumAsNumberSerializer<T : Enum<T>>(
    private val kClass: KClass<T>
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = Float.serializer().descriptor

    override fun serialize(encoder: Encoder, value: T) {
        val float = requireNotNull(
            value.javaClass.getField(value.name).getAnnotation(SerialName::class.java)?.value?.toFloatOrNull() ?: value.ordinal.toFloat()
        ) { "Could not serialize class $kClass. There are no enum members." }

        // Whole values are written as integers and others as floats: SerialName "2" gives 2, "1.5"
        // gives 1.5, and an unannotated constant at ordinal 3 gives 3.
        return if (float % 1 > 0) encoder.encodeFloat(float) else encoder.encodeInt(float.toInt())
    }

    override fun deserialize(decoder: Decoder): T {
        // Input is read as a float, so 2 and 2.0 both match SerialName "2"; matching is exact
        // float equality. A constant without a SerialName stands for its ordinal.
        val float = decoder.decodeFloat()
        // Constants are scanned in declaration order, so if two share a number the first one
        // declared is returned.
        kClass.java.enumConstants?.forEach { item ->
            val itemSerialName =
                item.javaClass.getDeclaredField(item.name).getAnnotation(SerialName::class.java)

            if ((itemSerialName?.value?.toFloatOrNull() ?: item.ordinal.toFloat()) == float) return item
        }

        // Reached when no constant's number equals the input.
        throw SerializationException("Could not serialize class $kClass. There are no enum members.")
    }
}

private inline fun <reified A : Annotation> Enum<*>.getEnumFieldAnnotation(): A? {
    return this.javaClass.getDeclaredField(this.name).getAnnotation(A::class.java)
}
