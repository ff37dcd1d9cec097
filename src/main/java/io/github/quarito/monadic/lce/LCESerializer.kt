/*
 * Serializes LCE as a structure with three optional elements. Exactly one element is written,
 * chosen by the subclass. Decoding collects elements until DECODE_DONE and wraps the last one read
 * in its subclass.
 */
package io.github.quarito.monadic.lce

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
 * Writes an LCE as an object with one field: loading, content or error.
 */
public class LCESerializer<Loading, Content, Error>(
    private val serialLoading: KSerializer<Loading>,
    private val serialContent: KSerializer<Content>,
    private val serialError: KSerializer<Error>,
) : KSerializer<LCE<Loading, Content, Error>> {
    /**
     * Indexes 0, 1 and 2 are loading, content and error. They must match both when blocks below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.github.quarito.monadic.lce.LCE") {
        element("loading", serialLoading.descriptor, isOptional = true)
        element("content", serialContent.descriptor, isOptional = true)
        element("error", serialError.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LCE<Loading, Content, Error>) {
        // Writes one element per value, so the output never names two states.
        encoder.encodeStructure(descriptor) {
            when (value) {
                is LCE.Loading -> encodeSerializableElement(descriptor, 0, serialLoading, value.loading)
                is LCE.Content -> encodeSerializableElement(descriptor, 1, serialContent, value.content)
                is LCE.Error -> encodeSerializableElement(descriptor, 2, serialError, value.error)
            }
        }
    }

    override fun deserialize(decoder: Decoder): LCE<Loading, Content, Error> = decoder.decodeStructure(descriptor) {
        var result: LCE<Loading, Content, Error>? = null
        while (true) {
            // Elements can come in any order, and a later one overwrites an earlier one. For
            // example, {"error":"x","content":1} decodes to Content(1).
            when (val index = decodeElementIndex(descriptor)) {
                0 -> result = LCE.Loading(decodeSerializableElement(descriptor, 0, serialLoading))
                1 -> result = LCE.Content(decodeSerializableElement(descriptor, 1, serialContent))
                2 -> result = LCE.Error(decodeSerializableElement(descriptor, 2, serialError))
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        // An object with none of the three fields throws instead of choosing a default state.
        result ?: throw SerializationException("LCE needs one of loading, content or error")
    }
}
