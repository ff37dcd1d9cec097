/*
 * Maps a LocalDate to an ISO-8601 instant string at UTC midnight, and reads such strings back by
 * keeping only the UTC calendar date.
 */
package stg.datetime.datetime

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateIso8601SerializerUTC : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDate {
        // The offset is applied before the date is taken, so 23:30 at −02:00 becomes 01:30 UTC and
        // yields the following day; any time of day is dropped.
        return Instant.parse(decoder.decodeString()).toLocalDateTime(TimeZone.UTC).date
    }

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(
            value.atStartOfDayIn(TimeZone.UTC).toString()
        )
    }
}
