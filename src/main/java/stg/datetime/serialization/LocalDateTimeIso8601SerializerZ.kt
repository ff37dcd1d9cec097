/*
 * Writes a LocalDateTime as ISO text with the system default zone's offset appended. Reading goes
 * through LocalDateTimeISO8601Serializer, which yields the UTC wall-clock time.
 */
package stg.datetime.serialization

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeIso8601SerializerZ : KSerializer<LocalDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeIso8601SerializerZ", PrimitiveKind.STRING)

    /**
     * Writing and reading are not symmetric unless the system zone is UTC. In a +03:00 zone, 01:51
     * is written with +03:00 and read back as 22:51 of the previous day.
     */
    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTimeISO8601Serializer.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {

        // время в системной зоне со смещением, например 2024-08-15T01:51:00+03:00
        val formatted = value.toJavaLocalDateTime()
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))

        encoder.encodeString(formatted)
    }
}
