/*
 * Serializes Optional as a structure whose only optional element holds the value of Some. None
 * writes no element, and an absent element reads back as None.
 */
package io.github.quarito.monadic.optional.serialization

import io.github.quarito.monadic.optional.Optional
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Writes Some as an object with its value in the field some, and None as an empty object.
 */
public class OptionalSerializer<Value>(
    private val serialValue: KSerializer<Value>,
) : KSerializer<Optional<Value>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.github.quarito.monadic.optional.Optional") {
        // This is the only element, at index 0.
        element("some", serialValue.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: Optional<Value>) {
        encoder.encodeStructure(descriptor) {
            // For None the structure stays empty, so in JSON it becomes {}.
            if (value is Optional.Some) encodeSerializableElement(descriptor, 0, serialValue, value.some)
        }
    }

    override fun deserialize(decoder: Decoder): Optional<Value> = decoder.decodeStructure(descriptor) {
        // Starting from None means an object without some, such as {}, decodes to None. It never
        // throws as the other serializers do.
        var result: Optional<Value> = Optional.None
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // With a nullable Value, {"some":null} decodes to Some(null), which is distinct
                // from None.
                0 -> result = Optional.Some(decodeSerializableElement(descriptor, 0, serialValue))
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        result
    }
}
