/*
 * Maps a LocalTime to and from its Int count of seconds since midnight, which runs from 0 to
 * 86,399.
 */
package stg.datetime.serialization

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializerFromSeconds : KSerializer<LocalTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "LocalTime",
        PrimitiveKind.INT,
    )

    override fun serialize(encoder: Encoder, value: LocalTime) {
        // Fractions of a second are not written, so 01:00:00.9 encodes as 3600 and decodes as
        // 01:00:00.
        encoder.encodeInt(value.toSecondOfDay())
    }

    override fun deserialize(decoder: Decoder): LocalTime =
        LocalTime.fromSecondOfDay(decoder.decodeInt())
}
