/*
 * Encodes a LocalDateTime as the Long count of seconds from the epoch, reading its wall-clock
 * value as UTC, and decodes a count through the imported invoke operator with the system's default
 * zone.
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

object LocalDateTimeTimestampUTCSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LocalDateTimeTimestampSerializer::class.simpleName!!,
        PrimitiveKind.LONG,
    )
    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeLong(value.toJavaLocalDateTime().toEpochSecond(ZoneOffset.UTC))
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // The zone is read from the running machine at each call, so the same Long can decode to
        // different wall-clock values on machines with different zones.
        return LocalDateTime(decoder.decodeLong(), TimeZone.currentSystemDefault())
    }
}
