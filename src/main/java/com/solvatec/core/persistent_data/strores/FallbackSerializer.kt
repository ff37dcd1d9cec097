/*
 * Decoding goes through the wrapped serializer and returns a fixed value if it throws, while
 * encoding and the descriptor pass straight to the wrapped serializer.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class FallbackSerializer<T: Any>(
    private val fallbackSerializer: KSerializer<T>,
    private val fallbackValue: T,
): KSerializer<T> {
    // Any decoding failure yields the fallback value instead of an exception.
    override fun deserialize(decoder: Decoder): T {
        return try {
            decoder.decodeSerializableValue(fallbackSerializer)
        }catch (e: Throwable) {
            fallbackValue
        }
    }

    /**
     * Reusing the wrapped descriptor keeps the encoded form identical, so values written here
     * decode normally.
     */
    override val descriptor: SerialDescriptor
        get() = fallbackSerializer.descriptor

    override fun serialize(encoder: Encoder, value: T) {
        fallbackSerializer.serialize(encoder, value)
    }
}
