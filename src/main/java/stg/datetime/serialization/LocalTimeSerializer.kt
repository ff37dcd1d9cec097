/*
 * Writes a LocalTime as a two-digit hours:minutes string, so 9:05:30 becomes "09:05", and reads it
 * back by splitting on colons.
 */
package stg.datetime.serialization

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "LocalTime",
        PrimitiveKind.STRING,
    )

    /**
     * Pads to at least two digits: 7 becomes "07", and 12 stays "12".
     */
    private fun Int.padTwo() = this.toString().padStart(2, '0')

    override fun serialize(encoder: Encoder, value: LocalTime) {
        encoder.encodeString("${value.hour.padTwo()}:${value.minute.padTwo()}")
    }

    /**
     * Each part must parse as an Int, and at least two parts are needed; in "09:05:30" the third
     * part is parsed but ignored.
     */
    override fun deserialize(decoder: Decoder): LocalTime =
        with(decoder.decodeString().split(":").map { it.toInt() }) {
            LocalTime(this[0], this[1])
        }
}
