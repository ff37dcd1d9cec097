/*
 * Stores a kotlin Duration on the wire as a single long count of minutes and rebuilds it from that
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

object DurationSerializerFromMinutes : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DurationFromMinutes", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeLong().toDuration(DurationUnit.MINUTES)

    override fun serialize(encoder: Encoder, value: Duration) {
        // inWholeMinutes truncates toward zero, so 90 seconds encodes as 1 and decodes back as 1
        // minute, and the round trip drops the leftover seconds.
        encoder.encodeLong(value.inWholeMinutes)
    }
}
