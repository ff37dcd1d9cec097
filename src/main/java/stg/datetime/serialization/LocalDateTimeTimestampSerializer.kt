/*
 * Stores a LocalDateTime as one Long of whole seconds from the epoch, reading the wall-clock value
 * as if it were UTC, and builds a LocalDateTime back from such a count using the UTC zone.
 */
package stg.datetime.serialization

import java.time.ZoneOffset
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import stg.datetime.datetime.invoke

object LocalDateTimeTimestampSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LocalDateTimeTimestampSerializer::class.simpleName!!,
        PrimitiveKind.LONG,
    )
    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // toEpochSecond drops any fraction of a second, so 1970-01-01T00:01:00.750 encodes as 60
        // and decodes as 00:01:00.
        encoder.encodeLong(value.toJavaLocalDateTime().toEpochSecond(ZoneOffset.UTC))
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        return LocalDateTime(decoder.decodeLong(), TimeZone.UTC)
    }
}
