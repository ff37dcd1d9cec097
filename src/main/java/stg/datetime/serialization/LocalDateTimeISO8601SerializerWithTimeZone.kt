/*
 * Reads an ISO string with an offset as the wall-clock time in the system default zone, and writes
 * a LocalDateTime as "yyyy-MM-dd'T'HH:mm:ss" with no offset and no zone conversion.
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

/**
 *
 * Десериализует дату в системной временной зоне
 *
 * к примеру, дата
 * "deploy_date": "2024-08-15T01:51:00+03:00"
 *
 * LocalDateTimeISO8601Serializer распарсит её в UTC
 * как 2024-08-14T22:51:00
 *
 * а в системной зоне +03:00 получаем 2024-08-15T01:51:00
 *
 * */
object LocalDateTimeISO8601SerializerWithTimeZone : KSerializer<LocalDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // A value decoded into the system zone is written back as that local wall-clock time,
        // without the offset it arrived with.
        encoder.encodeString(value.format(pattern = "yyyy-MM-dd'T'HH:mm:ss"))
    }

    /**
     * Parsing to an Instant first fixes the moment, and the system zone then sets the wall clock,
     * so the same input gives different results on machines in different zones.
     */
    override fun deserialize(decoder: Decoder) : LocalDateTime = Instant
        .parse(input = decoder.decodeString(), format = ISO_FORMATTER)
        .toLocalDateTime(TimeZone.currentSystemDefault())

}
