/*
 * Writes a LocalDateTime as offset-free "yyyy-MM-dd'T'HH:mm:ss" text. Reading parses the text to
 * an Instant with ISO_FORMATTER and takes that moment's wall-clock time in UTC, so the offset
 * written in the input is not kept.
 */
package stg.datetime.serialization

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import stg.datetime.datetime.format

object LocalDateTimeISO8601Serializer : KSerializer<LocalDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.format(pattern = "yyyy-MM-dd'T'HH:mm:ss"))
    }

    /**
     * Example: an input at 01:51 with offset +03:00 decodes as 22:51 of the previous day. The
     * nullable, UTC and Z serializers in this package all reuse this parse.
     */
    override fun deserialize(decoder: Decoder): LocalDateTime = Instant.parse(
        input = decoder.decodeString(),
        format = ISO_FORMATTER
    ).toLocalDateTime(TimeZone.UTC)
}
