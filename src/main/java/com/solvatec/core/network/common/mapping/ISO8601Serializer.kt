/*
 * A kotlinx.serialization serializer for nullable Date fields sent as strings. Reading tries each
 * pattern in turn with a strict parser and keeps the first result. Writing always uses the seconds
 * pattern, with no fraction or offset.
 */
package com.solvatec.core.network.common.mapping

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads an ISO 8601 date-time, with or without seconds, fraction or offset, or a bare date. A
 * null, or text that no pattern parses, gives null. Writes the wall time in the default zone.
 */
@OptIn(ExperimentalSerializationApi::class)
object ISO8601Serializer : KSerializer<Date?> {

    private const val serializablePattern = "yyyy-MM-dd'T'HH:mm:ss"

    // Longest first, because SimpleDateFormat leaves trailing text unread.
    private val deserializablePatterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        serializablePattern,
        "yyyy-MM-dd'T'HH:mm",
        "yyyy-MM-dd",
    )

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ISO8601DateSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date? {
        // A JSON null is consumed and returned as null before any string is read.
        if (!decoder.decodeNotNullMark()) return decoder.decodeNull()
        val dateString = decoder.decodeString()
        return deserializablePatterns.firstNotNullOfOrNull { pattern ->
            try {
                // A fresh, non-lenient formatter is made for each try, so out-of-range fields such
                // as month 13 fail. Text with seconds and an offset but no fraction fails the
                // first pattern at the missing dot and matches the second. A bare date fails every
                // pattern that expects the T and matches the last.
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(dateString)
            } catch (e: ParseException) {
                null
            }
        }
    }

    override fun serialize(encoder: Encoder, value: Date?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(SimpleDateFormat(serializablePattern, Locale.US).format(value))
        }
    }
}
