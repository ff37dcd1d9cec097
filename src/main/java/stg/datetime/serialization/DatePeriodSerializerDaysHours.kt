/*
 * Converts a DateTimePeriod to and from a "days.hours:minutes:seconds" string, and writes the day
 * part only when it is positive. Decoding splits the day count off at the dot, then reads up to
 * three colon-separated numbers, and any missing number becomes zero.
 */
package stg.datetime.serialization

import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DatePeriodSerializerDaysHours : KSerializer<DateTimePeriod> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DurationFromSeconds", PrimitiveKind.STRING)

    /**
     * Example: 1 day, 2 h, 5 min and 0 s encode as "1.2:5:0". Fields are not zero-padded, and
     * years, months and nanoseconds are not written.
     */
    override fun serialize(encoder: Encoder, value: DateTimePeriod) {
        with(value) {
            encoder.encodeString(
                (if (days > 0) "$days." else "")
                        + "$hours:$minutes:$seconds"
            )
        }
    }

    override fun deserialize(decoder: Decoder): DateTimePeriod {
        // Without a dot the whole string is the time part and days is 0, so "3:15" decodes as 3 h
        // 15 min 0 s.
        val (days, timeString) = decoder.decodeString().let { string ->
            if (string.contains(".")) {
                val list = string.split(".")
                val days = list.first().toInt()
                val timeString = list[1]
                days to timeString
            } else {
                val days = 0
                days to string
            }
        }
        // A piece that is not a number makes toInt throw NumberFormatException, which propagates
        // out of deserialize.
        val values = timeString.split(":")

        return DateTimePeriod(
            days = days,
            hours = values.getOrNull(0)?.toInt() ?: 0,
            minutes = values.getOrNull(1)?.toInt() ?: 0,
            seconds = values.getOrNull(2)?.toInt() ?: 0
        )
    }
}
