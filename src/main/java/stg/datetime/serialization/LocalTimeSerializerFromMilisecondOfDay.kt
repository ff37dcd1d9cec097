/*
 * Maps a LocalTime to and from its Int count of milliseconds since midnight, which runs from 0 up
 * to 86,399,999.
 */
package stg.datetime.serialization

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializerFromMilisecondOfDay : KSerializer<LocalTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "LocalTime",
        PrimitiveKind.INT,
    )

    override fun serialize(encoder: Encoder, value: LocalTime) {
        // 01:00:00.5 encodes as 3,600,500, and any precision finer than a millisecond is not kept.
        encoder.encodeInt(value.toMillisecondOfDay())
    }

    override fun deserialize(decoder: Decoder): LocalTime =
        LocalTime.fromMillisecondOfDay(decoder.decodeInt())
}
