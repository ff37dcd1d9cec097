/*
 * Wraps a serializer so that a failed decode returns a given default instead of throwing. The
 * wrapper delegates the descriptor and serialize to the original, and it passes each caught
 * Throwable to onThrowable before returning the default.
 */
package stg.datetime.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

fun <T> KSerializer<T>.fallback(value: T, onThrowable: (Throwable) -> Unit = {}) = object : KSerializer<T> by this {
    override fun deserialize(decoder: Decoder): T {
        // The whole JSON element is read before the original serializer runs, so even a value that
        // fails to decode is consumed from the input. Any other kind of decoder gets
        // IllegalStateException from error.
        if (decoder !is JsonDecoder) error("This deserializer only supports deserializing JSON")
        return try { decoder.json.decodeFromJsonElement(this@fallback, decoder.decodeJsonElement()) }
        catch (t: Throwable) { onThrowable(t); value }
    }
}

fun <T> KSerializer<T>.fallbackSerializable(value: T, onThrowable: (Throwable) -> Unit = {}) = object : KSerializer<T> by this {
    // Works with any decoder, but it decodes straight from the stream rather than from a buffered
    // element.
    override fun deserialize(decoder: Decoder): T = try {
        decoder.decodeSerializableValue(this@fallbackSerializable)
    } catch (t: Throwable) { onThrowable(t); value }
}
