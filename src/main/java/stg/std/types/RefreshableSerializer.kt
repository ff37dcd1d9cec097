/*
 * Encodes a Refreshable as a two-field structure: a string tag at index 0 that names the variant,
 * and the wrapped data at index 1, written with the supplied data serializer. Decoding reads the
 * tag and the data in one of two ways. When the format allows sequential decoding, it reads them
 * in fixed order; otherwise it reads them by element index in any order. It then builds the
 * variant that matches the tag.
 */
package stg.std.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class RefreshableSerializer<Data>(private val dataSerializer: KSerializer<Data>) : KSerializer<Refreshable<Data>> {
    private companion object {
        /**
         * These tags must match between serialize and deserialize, because any other tag string
         * fails with Unknown type when decoded.
         */
        private const val refreshType = "refresh"
        private const val contentType = "content"
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Refreshable") {
        element("type", String.serializer().descriptor)
        element("data", dataSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: Refreshable<Data>) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(
            descriptor, 0, when (value) {
                is Refreshable.Refresh -> refreshType
                is Refreshable.Content -> contentType
            }
        )
        // Data is written as a nullable element, so a null value is accepted even when
        // dataSerializer itself is not nullable.
        composite.encodeNullableSerializableElement(descriptor, 1, dataSerializer, value.data)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Refreshable<Data> {
        val composite = decoder.beginStructure(descriptor)
        val value =
            if (composite.decodeSequentially()) when (val type = composite.decodeStringElement(descriptor, 0)) {
                refreshType -> Refreshable.Refresh(composite.decodeNullableSerializableElement(descriptor, 1, dataSerializer) as Data)
                contentType -> Refreshable.Content(composite.decodeNullableSerializableElement(descriptor, 1, dataSerializer) as Data)
                else -> error("Unknown type: $type")
            }
            else {
                var data: Data? = null
                var type: String? = null
                // The loop runs until DECODE_DONE, and a repeated index overwrites the earlier
                // value. A missing data field leaves data null for the cast below, while a missing
                // type field ends in the Unknown type error.
                mainloop@ while (true)
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainloop
                        0 -> type = composite.decodeStringElement(descriptor, 0)
                        1 -> data = composite.decodeNullableSerializableElement(descriptor, 1, dataSerializer)
                        else -> error("Unexpected index: $index")
                    }
                when (type) {
                    refreshType -> Refreshable.Refresh(data as Data)
                    contentType -> Refreshable.Content(data as Data)
                    else -> error("Unknown type: $type")
                }
            }
        // This runs once after either branch, so the structure is closed only after both elements
        // have been consumed.
        composite.endStructure(descriptor)
        return value
    }
}
