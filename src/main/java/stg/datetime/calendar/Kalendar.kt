package stg.datetime.calendar

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Deprecated("Use LocalDateTime")
@Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
class Kalendar: Comparable<Kalendar>, Parcelable{



    /**
     * The constructor keeps the passed Calendar without cloning, so the caller's later changes
     * show through here. calendar() hands out clones only.
     */
    private val calendar: Calendar

    constructor(calendar: Calendar) {
        this.calendar = calendar
    }

    /**
     * Milliseconds since the epoch, so 1500 becomes 1.5s.
     */
    val time: Duration get() = calendar.timeInMillis.toDuration(DurationUnit.MILLISECONDS)


    val date: Date get() = calendar.time

    val year get() = calendar[Calendar.YEAR]

    // Calendar.JANUARY = 0
    val month get() = calendar[Calendar.MONTH]

    val dayOfMonth get() = calendar[Calendar.DAY_OF_MONTH]
    val dayOfYear get() = calendar[Calendar.DAY_OF_YEAR]

    // Calendar.SATURDAY = 7
    val dayOfWeek get() = calendar[Calendar.DAY_OF_WEEK]

    val hourOfDay get() = calendar[Calendar.HOUR_OF_DAY]

    /**
     * Ranges 0 to 11, while hourOfDay ranges 0 to 23. At 15:00 hour is 3 and hourOfDay is 15.
     */
    val hour get() = calendar[Calendar.HOUR]

    val minute get() = calendar[Calendar.MINUTE]

    val second get() = calendar[Calendar.SECOND]

    val millisecond get() = calendar[Calendar.MILLISECOND]

    /**
     * Uses the real length of this month, for example 29 for February in a leap year.
     */
    val daysInMonth: Int
        get() = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)


    /**
     * Compares only the instant; the time zone plays no part.
     */
    override fun compareTo(other: Kalendar): Int {
        return when{
            time == other.time -> 0
            time > other.time -> {
                1
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Two Kalendars in different zones are equal when they mark the same instant.
     */
    override fun equals(other: Any?): Boolean {
        return other is Kalendar && other.time == this.time
    }

    override fun hashCode(): Int {
        return calendar.hashCode()
    }

    override fun toString() : String {
        return this.dateStringify("yyyy-MM-dd'T'HH:mm:ssXXX")
    }

    /**
     * The block runs on a clone, so this instance stays unchanged.
     */
    fun transform(block: Calendar.() -> Unit): Kalendar {
        return Kalendar(calendar().apply(block))
    }

    /**
     * The result is the millisecond difference, used as an instant. For example, 5000 ms minus
     * 2000 ms gives 3000 ms past the epoch.
     */
    operator fun minus(other: Kalendar): Kalendar {
        return Kalendar(calendar().apply {
            timeInMillis = calendar.timeInMillis - other.calendar.timeInMillis
        })
    }

    operator fun plus(other: Kalendar): Kalendar {
        return Kalendar(calendar().apply {
            timeInMillis = calendar.timeInMillis + other.calendar.timeInMillis
        })
    }

    fun copy() = Kalendar(calendar())

    fun calendar() = calendar.clone() as Calendar

    override fun describeContents() = 0

    /**
     * Writes one Serializable Calendar, which Creator reads back in the same form.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(calendar)
    }

    class Creator : Parcelable.Creator<Kalendar> {
        override fun createFromParcel(parcel: Parcel): Kalendar {
            return Kalendar (parcel.readSerializable() as Calendar)
        }

        override fun newArray(size: Int): Array<Kalendar?> {
            return arrayOfNulls(size)
        }
    }

    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<Kalendar> = Creator()

        fun serializer() : KSerializer<Kalendar> = ISO8601Serializer

        object ISO8601Serializer : KSerializer<Kalendar>{



            private const val serializablePattern = "yyyy-MM-dd'T'HH:mm:ss"

            private val deserializablePatterns = listOf(
                serializablePattern,
                "yyyy-MM-dd'T'HH:mm",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd' 'HH:mm:ss",
                "yyyy-MM-dd",
                "HH:mm"
            )

            override fun deserialize(decoder: Decoder): Kalendar {
                val dateString = decoder.decodeString()
                // The first pattern that parses wins, so order matters. SimpleDateFormat.parse may
                // leave trailing text unread, so an earlier, shorter pattern can match a longer
                // input. If no pattern yields a date, first() throws NoSuchElementException.
                return deserializablePatterns.asSequence()
                    .map { SimpleDateFormat(it, Locale.getDefault()) }
                    .mapNotNull { justTry { it.parse(dateString) } }
                    .first().kalendar()
            }
            override fun serialize(encoder: Encoder, value: Kalendar) {
                // Writes wall time in the default zone with no offset, so the zone is lost.
                val dateString = SimpleDateFormat(serializablePattern, Locale.getDefault()).format(value.date)
                encoder.encodeString(dateString)
            }



            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarSerializer", PrimitiveKind.STRING)
        }



        object ISO8601SerializerNullable : KSerializer<Kalendar?>{

            /**
             * Seconds are dropped on output, so 10:15:42 is written as 10:15.
             */
            private const val serializablePattern = "yyyy-MM-dd HH:mm"

            private val deserializablePatterns = listOf(
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd"
            )

            override fun deserialize(decoder: Decoder): Kalendar? {
                val dateString = decoder.decodeString()
                // Unlike ISO8601Serializer, this returns null when no pattern yields a date
                // instead of throwing.
                return deserializablePatterns.asSequence()
                    .map { SimpleDateFormat(it, Locale.getDefault()) }
                    .mapNotNull { justTry { it.parse(dateString) } }
                    .firstOrNull()?.kalendar()
            }
            override fun serialize(encoder: Encoder, value: Kalendar?) {
                value?.let {
                    val dateString = SimpleDateFormat(serializablePattern, Locale.getDefault()).format(value.date)
                    encoder.encodeString(dateString)
                } ?: encoder.encodeNull()
            }


            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarSerializer", PrimitiveKind.STRING)
        }


        object ISO8601SerializerUTC : KSerializer<Kalendar>{



            private const val serializablePattern = "yyyy-MM-dd'T'HH:mm:ss"

            private val deserializablePatterns = listOf(
                serializablePattern,
                "yyyy-MM-dd' 'HH:mm:ss",
                "yyyy-MM-dd"
            )

            override fun deserialize(decoder: Decoder): Kalendar {
                val dateString = decoder.decodeString()
                // Every format is switched to UTC before parsing, so the text is read as UTC wall
                // time, not local time.
                return deserializablePatterns.asSequence()
                    .map { SimpleDateFormat(it, Locale.getDefault()) }
                    .onEach { simpleDataFormat -> simpleDataFormat.timeZone =TimeZone.getTimeZone("UTC") }
                    .mapNotNull { justTry { it.parse(dateString) } }
                    .first().kalendar()
            }
            override fun serialize(encoder: Encoder, value: Kalendar) {
                // Writes the UTC wall time with no offset, which matches how deserialize reads it
                // back.
                val formatString = SimpleDateFormat(serializablePattern, Locale.getDefault())
                    .apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(value.date)
                encoder.encodeString(formatString)
            }



            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarSerializer", PrimitiveKind.STRING)
        }

        object TimestampSerializer: KSerializer<Kalendar>{
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarTimestampSerializer", PrimitiveKind.LONG)

            override fun deserialize(decoder: Decoder): Kalendar {
                return decoder.decodeLong().toDuration(DurationUnit.MILLISECONDS).kalendar()
            }

            override fun serialize(encoder: Encoder, value: Kalendar) {
                encoder.encodeLong(value.time.inWholeMilliseconds)
            }
        }

        object TimestampSerializerFromSeconds: KSerializer<Kalendar>{
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarTimestampSerializer", PrimitiveKind.LONG)

            override fun deserialize(decoder: Decoder): Kalendar {
                // The input is in seconds, so 1 becomes 1000 ms.
                return decoder.decodeLong().toDuration(DurationUnit.SECONDS).kalendar()
            }

            override fun serialize(encoder: Encoder, value: Kalendar) {
                encoder.encodeLong(value.time.inWholeMilliseconds)
            }
        }
    }
}
