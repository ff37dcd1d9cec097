/*
 * Stores a kotlin Duration on the wire as a single long count of seconds and rebuilds it from that
 * count.
 */
package stg.datetime.serialization

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DurationSerializerFromSeconds : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DurationFromSeconds", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeLong().toDuration(DurationUnit.SECONDS)

    override fun serialize(encoder: Encoder, value: Duration) {
        // inWholeSeconds truncates toward zero, so 1500 ms encodes as 1 and decodes back as 1
        // second, and the round trip drops the leftover milliseconds.
        encoder.encodeLong(value.inWholeSeconds)
    }
}
