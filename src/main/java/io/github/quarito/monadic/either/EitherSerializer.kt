/*
 * Serializes Either as a structure with two optional elements and writes only the side that is
 * set. The decoder reads whatever elements the format reports until DECODE_DONE, then builds the
 * matching side.
 */
package io.github.quarito.monadic.either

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
 * Writes an Either as an object with one field: left or right.
 */
public class EitherSerializer<Left, Right>(
    private val serialLeft: KSerializer<Left>,
    private val serialRight: KSerializer<Right>,
) : KSerializer<Either<Left, Right>> {
    /**
     * Index 0 is left and index 1 is right. serialize and deserialize both depend on this order.
     * Both elements are optional, so a format can accept an object that lacks either one.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.github.quarito.monadic.either.Either") {
        element("left", serialLeft.descriptor, isOptional = true)
        element("right", serialRight.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: Either<Left, Right>) {
        encoder.encodeStructure(descriptor) {
            when (value) {
                is Either.Left -> encodeSerializableElement(descriptor, 0, serialLeft, value.left)
                is Either.Right -> encodeSerializableElement(descriptor, 1, serialRight, value.right)
            }
        }
    }

    override fun deserialize(decoder: Decoder): Either<Left, Right> = decoder.decodeStructure(descriptor) {
        var result: Either<Left, Right>? = null
        while (true) {
            // A format may report elements in any order. Each one overwrites result, so
            // {"left":1,"right":2} decodes to Right(2).
            when (val index = decodeElementIndex(descriptor)) {
                0 -> result = Either.Left(decodeSerializableElement(descriptor, 0, serialLeft))
                1 -> result = Either.Right(decodeSerializableElement(descriptor, 1, serialRight))
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        // An object with neither field, such as {}, ends here with result still null and throws.
        result ?: throw SerializationException("Either needs left or right")
    }
}
