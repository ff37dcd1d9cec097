/*
 * A nullable counterpart that writes a LocalDateTime as "yyyy-MM-dd HH:mm" and writes an encoded
 * null for a null value. Reading goes through LocalDateTimeISO8601Serializer wrapped in justTry,
 * so the result is the UTC wall-clock time of the input.
 */
package stg.datetime.serialization

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import stg.datetime.calendar.justTry
import stg.datetime.datetime.format

object LocalDateTimeISO8601SerializerNullable : KSerializer<LocalDateTime?> {

    private const val SERIALIZE_PATTERN = "yyyy-MM-dd HH:mm"

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeSerializerNullable", PrimitiveKind.STRING)

    /**
     * encodeString returns Unit, so let yields a non-null result whenever the value exists, and
     * the elvis branch runs only for a null value. Seconds are not written.
     */
    override fun serialize(encoder: Encoder, value: LocalDateTime?) {
        value?.format(pattern = SERIALIZE_PATTERN)
            ?.let(encoder::encodeString)
            ?: encoder.encodeNull()
    }

    /**
     * What justTry does with a failing parse decides when this method returns null.
     */
    override fun deserialize(decoder: Decoder)
            : LocalDateTime? = justTry { LocalDateTimeISO8601Serializer.deserialize(decoder) }
}
