/*
 * Serializes Result as a structure with optional ok and error elements and writes only the one
 * that is set. Decoding keeps the last element the format reports and fails when there is none.
 */
package io.github.quarito.monadic.result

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
 * Writes a Result as an object with one field: ok or error.
 */
public class ResultSerializer<Ok, Error>(
    private val serialOk: KSerializer<Ok>,
    private val serialError: KSerializer<Error>,
) : KSerializer<Result<Ok, Error>> {
    /**
     * Index 0 is ok and index 1 is error. The when blocks in serialize and deserialize use the
     * same numbers.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.github.quarito.monadic.result.Result") {
        element("ok", serialOk.descriptor, isOptional = true)
        element("error", serialError.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: Result<Ok, Error>) {
        encoder.encodeStructure(descriptor) {
            // The subclass picks the one element written, so {"ok":5} stands for Ok(5).
            when (value) {
                is Result.Ok -> encodeSerializableElement(descriptor, 0, serialOk, value.ok)
                is Result.Error -> encodeSerializableElement(descriptor, 1, serialError, value.error)
            }
        }
    }

    override fun deserialize(decoder: Decoder): Result<Ok, Error> = decoder.decodeStructure(descriptor) {
        var result: Result<Ok, Error>? = null
        while (true) {
            // Elements may come in any order, and the last one read wins: {"ok":1,"error":"e"}
            // decodes to Error("e").
            when (val index = decodeElementIndex(descriptor)) {
                0 -> result = Result.Ok(decodeSerializableElement(descriptor, 0, serialOk))
                1 -> result = Result.Error(decodeSerializableElement(descriptor, 1, serialError))
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        // An object with neither field, such as {}, throws here.
        result ?: throw SerializationException("Result needs ok or error")
    }
}
