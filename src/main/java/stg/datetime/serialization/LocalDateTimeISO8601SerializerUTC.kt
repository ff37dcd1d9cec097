/*
 * Writes a LocalDateTime in its toString ISO form. Reading parses the input to UTC wall-clock
 * time, then shifts it into the system default zone.
 */
package stg.datetime.serialization

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeISO8601SerializerUTC : KSerializer<LocalDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeUTCSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.toString())
    }

    /**
     * Example: an input of 10:00 with offset +00:00 gives 10:00 UTC, which becomes 13:00 on a
     * machine set to +03:00. The result therefore depends on the machine's zone setting.
     */
    override fun deserialize(decoder: Decoder): LocalDateTime =
        LocalDateTimeISO8601Serializer.deserialize(decoder)
            .toInstant(TimeZone.UTC)
            .toLocalDateTime(TimeZone.currentSystemDefault())
}
