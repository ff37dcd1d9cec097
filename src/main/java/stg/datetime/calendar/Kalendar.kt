/*
 * Wraps a java.util.Calendar in a value type that compares and equals by its epoch instant, with
 * top-level factories, arithmetic, range checks and formatting helpers around it. Each helper here
 * clones the wrapped calendar through calendar(), changes the clone and returns a new Kalendar, so
 * the receiver stays unchanged. Factories branch on the Android API level because Calendar.Builder
 * exists only from API 26; older devices start from Calendar.getInstance() and set fields on it.
 * String forms go through SimpleDateFormat: the companion serializers try a list of patterns in
 * order when decoding, and the formatting helpers all funnel into dateStringify.
 */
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
import android.os.Build
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.time.ExperimentalTime
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

/**
 * Ordering and equality use only the instant from time, so two Kalendars in different zones at the
 * same millisecond compare as 0 and are equal.
 */
@Deprecated("Use LocalDateTime")
@Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
class Kalendar: Comparable<Kalendar>, Parcelable{



    /**
     * Not exposed directly; readers get values through the getters or through a clone from
     * calendar().
     */
    private val calendar: Calendar

    /**
     * Stores the given Calendar without copying it, so the caller must not mutate it afterwards;
     * the factories in this file pass a freshly built instance.
     */
    constructor(calendar: Calendar) {
        this.calendar = calendar
    }

    /**
     * Milliseconds since the Unix epoch as a Duration; this is the value compared in compareTo and
     * equals.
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
     * 12-hour clock field running 0 to 11, unlike hourOfDay, which runs 0 to 23.
     */
    val hour get() = calendar[Calendar.HOUR]

    val minute get() = calendar[Calendar.MINUTE]

    val second get() = calendar[Calendar.SECOND]

    val millisecond get() = calendar[Calendar.MILLISECOND]

    /**
     * Real length of this calendar's month, e.g. 28 or 29 for February depending on the year.
     */
    val daysInMonth: Int
        get() = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)


    /**
     * Compares instants, so a one-millisecond gap already gives 1 or -1.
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

    override fun equals(other: Any?): Boolean {
        return other is Kalendar && other.time == this.time
    }

    override fun hashCode(): Int {
        return calendar.hashCode()
    }

    /**
     * Prints with ISO_PATTERN, including the zone offset, in the device default zone because
     * dateStringify uses that zone by default.
     */
    override fun toString() : String {
        return this.dateStringify(ISO_PATTERN)
    }

    /**
     * Runs block on a clone, so the receiver stays unchanged; e.g. transform { add(Calendar.HOUR,
     * 1) } returns a new Kalendar one hour later.
     */
    fun transform(block: Calendar.() -> Unit): Kalendar {
        return Kalendar(calendar().apply(block))
    }

    /**
     * Subtracts raw epoch milliseconds and keeps this calendar's zone and locale; 5000 ms minus
     * 2000 ms gives a Kalendar 3000 ms after the epoch.
     */
    operator fun minus(other: Kalendar): Kalendar {
        return Kalendar(calendar().apply {
            timeInMillis = calendar.timeInMillis - other.calendar.timeInMillis
        })
    }

    /**
     * Adds both raw epoch millisecond values, so adding a Kalendar at 60000 ms moves this one
     * exactly one minute later.
     */
    operator fun plus(other: Kalendar): Kalendar {
        return Kalendar(calendar().apply {
            timeInMillis = calendar.timeInMillis + other.calendar.timeInMillis
        })
    }

    fun copy() = Kalendar(calendar())

    /**
     * Returns a clone so callers can mutate the result freely; the extensions below build on this
     * copy.
     */
    fun calendar() = calendar.clone() as Calendar

    override fun describeContents() = 0

    /**
     * Writes the Calendar with Java serialization, and Creator reads it back in the same form, so
     * both sides must stay in step.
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

        /**
         * Android looks up this static CREATOR field by name when unparcelling, hence JvmField.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Kalendar> = Creator()

        // Kalendar.serializer() comes from the serialization plugin, which returns ISO8601Serializer
        // as the class annotation names it.

        object ISO8601Serializer : KSerializer<Kalendar>{



            // Output form has seconds and no zone, and is written in the device default zone.
            private const val serializablePattern = "yyyy-MM-dd'T'HH:mm:ss"

            // Tried in this order on decode, and the first successful parse wins, so longer
            // patterns must precede their prefixes: SimpleDateFormat.parse only needs a leading
            // match, so a value with minutes but no seconds fails the first pattern and is taken
            // by the second, while a bare "HH:mm" lands on the epoch day.
            private val deserializablePatterns = listOf(
                serializablePattern,
                "yyyy-MM-dd'T'HH:mm",
                ISO_PATTERN,
                "yyyy-MM-dd' 'HH:mm:ss",
                "yyyy-MM-dd",
                "HH:mm"
            )

            // The sequence is lazy, so formats after the first match are never built; justTry
            // turns a parse failure into null, and first() throws NoSuchElementException when no
            // pattern matches.
            override fun deserialize(decoder: Decoder): Kalendar {
                val dateString = decoder.decodeString()
                return deserializablePatterns.asSequence()
                    .map { SimpleDateFormat(it, Locale.getDefault()) }
                    .mapNotNull { justTry { it.parse(dateString) } }
                    .first().kalendar()
            }
            override fun serialize(encoder: Encoder, value: Kalendar) {
                val dateString = SimpleDateFormat(serializablePattern, Locale.getDefault()).format(value.date)
                encoder.encodeString(dateString)
            }



            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarSerializer", PrimitiveKind.STRING)
        }



        /**
         * Variant for optional fields: decoding yields null instead of throwing when no pattern
         * matches, and encoding writes minutes only, separated by a space, or an explicit null.
         */
        object ISO8601SerializerNullable : KSerializer<Kalendar?>{

            private const val serializablePattern = "yyyy-MM-dd HH:mm"

            /**
             * The patterns with seconds come before "yyyy-MM-dd HH:mm" so that prefix matching
             * does not silently drop the seconds.
             */
            private val deserializablePatterns = listOf(
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd"
            )

            override fun deserialize(decoder: Decoder): Kalendar? {
                val dateString = decoder.decodeString()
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


        /**
         * Same string shape as ISO8601Serializer, but both directions read and write wall-clock
         * fields in UTC, so a device in a +02:00 zone encodes local 12:00 as 10:00.
         */
        object ISO8601SerializerUTC : KSerializer<Kalendar>{



            private const val serializablePattern = "yyyy-MM-dd'T'HH:mm:ss"

            private val deserializablePatterns = listOf(
                serializablePattern,
                "yyyy-MM-dd' 'HH:mm:ss",
                "yyyy-MM-dd"
            )

            override fun deserialize(decoder: Decoder): Kalendar {
                val dateString = decoder.decodeString()
                // onEach sets the zone before parse runs, because fields are interpreted in the
                // formatter's zone at parse time.
                return deserializablePatterns.asSequence()
                    .map { SimpleDateFormat(it, Locale.getDefault()) }
                    .onEach { dateFormat -> dateFormat.timeZone =TimeZone.getTimeZone("UTC") }
                    .mapNotNull { justTry { it.parse(dateString) } }
                    .first().kalendar()
            }
            override fun serialize(encoder: Encoder, value: Kalendar) {
                val formatString = SimpleDateFormat(serializablePattern, Locale.getDefault())
                    .apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(value.date)
                encoder.encodeString(formatString)
            }



            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("KalendarSerializer", PrimitiveKind.STRING)
        }

        /**
         * Encodes the instant as whole epoch milliseconds and decodes the same unit back.
         */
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

            /**
             * Reads epoch seconds, e.g. 1700 becomes 1,700,000 ms through toDuration and
             * kalendar(Duration).
             */
            override fun deserialize(decoder: Decoder): Kalendar {
                return decoder.decodeLong().toDuration(DurationUnit.SECONDS).kalendar()
            }

            override fun serialize(encoder: Encoder, value: Kalendar) {
                encoder.encodeLong(value.time.inWholeMilliseconds)
            }
        }
    }
}

/**
 * Offset-aware pattern; XXX prints the zone offset, such as +03:00, or Z for UTC.
 */
private const val ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
private const val MONTHS_TO_YEAR = 12

/**
 * Current instant in the default zone and locale; it serves both as "now" and as the starting
 * point for setting fields below API 26.
 */
private fun createCalendar(): Calendar =
    Calendar.getInstance()

/**
 * Below API 26 Calendar.Builder is unavailable, so the fallback mutates a current-time Calendar
 * with performApply instead of building one.
 */
private fun createCalendar(
    builderModifier: (Calendar.Builder) -> Calendar.Builder,
    performApply: (Calendar) -> Unit
): Calendar =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builderModifier(Calendar.Builder())
            .build()
    } else {
        createCalendar().also(performApply)
    }

/**
 * Both branches place the calendar at date's instant in the default zone; only the construction
 * route differs by API level.
 */
fun kalendar(date: Date): Kalendar {
    @Suppress("LocalVariableName")
    val _calendar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Calendar.Builder()
                .setInstant(date)
                .build()
        } else {
            createCalendar().apply {
                time = date
            }
        }
    return Kalendar(_calendar)
}

@ExperimentalTime
fun kalendar(time: Duration): Kalendar {
    @Suppress("LocalVariableName")
    val _calendar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Calendar.Builder()
                .setInstant(time.inWholeMilliseconds)
                .build()
        } else {
            createCalendar().apply {
                timeInMillis = time.inWholeMilliseconds
            }
        }
    return Kalendar(_calendar)
}


/**
 * LocalDate months are 1-based enums, so month.ordinal gives Calendar's 0-based month;
 * setZeroDayTime then clears the time of day that the fallback inherits from the current instant.
 */
fun kalendar(localDate: LocalDate): Kalendar {
    @Suppress("LocalVariableName")
    val _calendar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Calendar.Builder()
                .setDate(localDate.year, localDate.month.ordinal, localDate.dayOfMonth)
                .build()
        } else {
            createCalendar().also {
                it.set(
                    localDate.year,
                    localDate.month.ordinal,
                    localDate.dayOfMonth,
                )
            }
        }
    return Kalendar(_calendar).setZeroDayTime()
}

/**
 * Uses the same month mapping as above; the fields are taken as wall-clock values in the default
 * zone.
 */
fun kalendar(localDateTime: LocalDateTime): Kalendar {
    @Suppress("LocalVariableName")
    val _calendar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Calendar.Builder()
                .setDate(localDateTime.year, localDateTime.month.ordinal, localDateTime.dayOfMonth)
                .setTimeOfDay(localDateTime.hour, localDateTime.minute, localDateTime.second)
                .build()
        } else {
            createCalendar().also {
                it.set(
                    localDateTime.year,
                    localDateTime.month.ordinal,
                    localDateTime.dayOfMonth,
                    localDateTime.hour,
                    localDateTime.minute,
                    localDateTime.second
                )
            }
        }
    return Kalendar(_calendar)
}

/**
 * JvmName is needed because this extension compiles to the same JVM signature as kalendar(Date).
 */
@JvmName("kalendarOfDate")
fun Date.kalendar(): Kalendar = kalendar(this)

/**
 * JvmName is needed because this extension compiles to the same JVM signature as
 * kalendar(Duration).
 */
@OptIn(ExperimentalTime::class)
@JvmName("kalendarOfDuration")
fun Duration.kalendar(): Kalendar = kalendar(this)

fun currentTime(): Kalendar = Kalendar(
    createCalendar()
)

/**
 * Uses a UTC calendar, so getters such as hourOfDay report UTC values, while the instant matches
 * currentTime().
 */
fun currentTimeUtc(): Kalendar = Kalendar(
    Calendar.getInstance(TimeZone.getTimeZone("UTC"))
)

/**
 * Each non-null argument sets one field; month is 0-based, and out-of-range values roll over
 * because Calendar is lenient by default, e.g. date = 32 in a 31-day month lands on the 1st of the
 * next month.
 */
fun createKalendarBy(
    year: Int? = null,
    month: Int? = null,
    date: Int? = null,
    hour: Int? = null,
    minute: Int? = null,
    second: Int? = null,
    millis: Int? = null
): Kalendar {
    @Suppress("LocalVariableName")
    val _calendar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Calendar.Builder().apply {
                year?.let { set(Calendar.YEAR, it) }
                month?.let { set(Calendar.MONTH, it) }
                date?.let { set(Calendar.DATE, it) }
                hour?.let { set(Calendar.HOUR_OF_DAY, it) }
                minute?.let { set(Calendar.MINUTE, it) }
                second?.let { set(Calendar.SECOND, it) }
                millis?.let { set(Calendar.MILLISECOND, it) }
            }.build()
        } else {
            createCalendar().apply {
                year?.let { set(Calendar.YEAR, it) }
                month?.let { set(Calendar.MONTH, it) }
                date?.let { set(Calendar.DATE, it) }
                hour?.let { set(Calendar.HOUR_OF_DAY, it) }
                minute?.let { set(Calendar.MINUTE, it) }
                second?.let { set(Calendar.SECOND, it) }
                millis?.let { set(Calendar.MILLISECOND, it) }
            }
        }
    return Kalendar(_calendar)
}

/**
 * Calendar.add keeps the time of day and carries into months and years, so adding 1 day to a
 * month's last day gives the 1st of the next month.
 */
fun Kalendar.plusDays(
    value: Int
): Kalendar = calendar().let {
    it.add(Calendar.DAY_OF_MONTH, value)
    Kalendar(it)
}

fun Kalendar.minusDays(
    value: Int
): Kalendar = this.plusDays(-value)

fun Kalendar.minusMinutes(
    value: Int
): Kalendar = calendar().let {
    it.add(Calendar.MINUTE, -value)
    Kalendar(it)
}

/**
 * Adding months pins the day to the target month's length, e.g. the 31st plus 1 month into a
 * 30-day month gives the 30th.
 */
fun Kalendar.plusMonths(
    value: Int
): Kalendar = calendar().let {
    it.add(Calendar.MONTH, value)
    Kalendar(it)
}

fun Kalendar.minusWeek(
    value: Int
): Kalendar = calendar().let {
    it.add(Calendar.WEEK_OF_YEAR, -value)
    Kalendar(it)
}

/**
 * Counts the Monday-to-Sunday rows the receiver's month touches. It walks day by day from the 1st,
 * and each time the walk leaves the current window (Monday 00:00 to Sunday 23:59:59.999) it counts
 * one week and opens a new window at that day. A 31-day month starting on a Saturday gives 6: days
 * 1-2, 3-9, 10-16, 17-23, 24-30 and 31.
 */
fun Kalendar.getNumberWeeks(): Int {
    val date = firstDayOfMonth()

    // Calendar numbers Sunday as 1, so dayOfWeek - 1 is 1 for Monday and 6 for Saturday; Sunday
    // gives 0, which is replaced by 7 so the window still reaches back six days to the preceding
    // Monday.
    val weekPadding = (date.dayOfWeek - 1).takeIf { it > 0 } ?: 7
    var firstWeek = date
        .minusDays(weekPadding - 1)
        .setZeroDayTime()
    if (weekPadding <= 1) {
        firstWeek = date.setZeroDayTime()
    }
    var lastWeek = firstWeek.plusDays(6).setMaxDayTime()
    var weeksCount = 0
    // Keeps the 1st's own time of day, which lies inside the first window because that window
    // starts at midnight on or before the 1st.
    var dateIterator = date

    // Stops once the walk crosses into the next month; a window that straddles the month's end is
    // still counted once.
    while (dateIterator.month == date.month) {
        // skip to the first day past the current week
        while (dateIterator in firstWeek..lastWeek)
            dateIterator = dateIterator.plusDays(1)
        weeksCount ++
        firstWeek = dateIterator.setZeroDayTime()
        lastWeek = firstWeek.plusDays(6).setMaxDayTime()
    }
    return weeksCount
}



/**
 * Minutes since local midnight, e.g. 14:30 gives 870.
 */
fun Kalendar.timeDayToMinutes(): Int =
    (this.hourOfDay * 60) + this.minute

/**
 * Whole minutes since the epoch, not since midnight.
 */
fun Kalendar.timeToMinutes(): Int =
    time.toInt(DurationUnit.MINUTES)

/**
 * Splits the epoch duration into whole days, then leftover hours and minutes; 90,061,000 ms (1
 * day, 1 h, 1 min, 1 s) gives (1, 1, 1), and the seconds are dropped.
 */
fun Kalendar.getTimeFromDate(): Triple<Int, Int, Int> {
    return time.run {
        val days = toInt(DurationUnit.DAYS)
        val hours = (this - days.toDuration(DurationUnit.DAYS)).toInt(DurationUnit.HOURS)
        val minutes = (this - days.toDuration(DurationUnit.DAYS) - hours.toDuration(DurationUnit.HOURS))
            .toInt(DurationUnit.MINUTES)
        Triple(
            days,
            hours,
            minutes
        )
    }
}

/**
 * Keeps the time of day and only moves the date to the 1st.
 */
fun Kalendar.firstDayOfMonth(): Kalendar = this.calendar().let {
    it.set(Calendar.DAY_OF_MONTH, 1)
    Kalendar(it)
}

// first day of WEEK
fun Kalendar.firstDayOfWeek(): Kalendar {
    val calendarZ = this.calendar()
    val dayOfWeek = calendarZ[Calendar.DAY_OF_WEEK]
    // Distance back to the locale's first weekday, wrapped into 0..6: with a Monday start (2), a
    // Sunday (1) gives (7 + 1 - 2) % 7 = 6 days back; the time of day is kept.
    val dayInWeek = (7 + dayOfWeek - calendarZ.firstDayOfWeek) % 7
    calendarZ.add(Calendar.DAY_OF_YEAR, -dayInWeek)
    return Kalendar(calendarZ)
}

// last day of WEEK
fun Kalendar.lastDayOfWeek(): Kalendar {
    // Moves one week ahead from the first day and steps back one day, giving the sixth day after
    // firstDayOfWeek at the same time of day.
    val calendarZ = this.firstDayOfWeek().calendar()
    calendarZ.add(Calendar.WEEK_OF_YEAR, 1)
    calendarZ.add(Calendar.DAY_OF_YEAR, -1)
    return Kalendar(calendarZ)
}

// days count between two dates (Calendars)
fun Kalendar.daysBetween(
    kalendar: Kalendar
): Int {
    // Takes the absolute difference truncated to whole 24-hour blocks, so two values 47 hours
    // apart give 1 in either order.
    val diff: Duration = kalendar.time - this.time
    return TimeUnit.MILLISECONDS.toDays(abs(diff.inWholeMilliseconds)).toInt()
}


fun Kalendar.daysBetweenMod(
    kalendar: Kalendar
): Int {
    // Zeroing both times first counts calendar dates instead, so late evening to early next
    // morning gives 1 where daysBetween gives 0.
    val diff: Duration = kalendar.setZeroDayTime().time - this.setZeroDayTime().time
    return TimeUnit.MILLISECONDS.toDays(abs(diff.inWholeMilliseconds)).toInt()
}

@Suppress("MemberVisibilityCanBePrivate")
fun Kalendar.monthsBetween(
    kalendar: Kalendar
): Int {
    // Ignores the day of month: after sorting, it takes the month difference plus 12 per year,
    // e.g. month 10 of one year to month 1 of the next gives 1 - 10 + 12 = 3.
    val (early, later) = sort(this, kalendar)

    val monthsDiff: Int = later.month - early.month

    val yearsDiff = early.yearsBetween(later)

    return monthsDiff + (yearsDiff * MONTHS_TO_YEAR)
}


fun Kalendar.monthsBetweenMod(
    kalendar: Kalendar
): Int {
    // Counts completed months: from day 15 of month 10 to day 10 of month 1 next year, 1 - 10 =
    // -9, minus 1 for the earlier day of month gives -10, plus 12 gives 2, and yearsBetweenMod
    // adds 0 whole years.
    val (early, later) = sort(this, kalendar)

    var monthsDiff: Int = later.month - early.month
    if (early.dayOfMonth > later.dayOfMonth) monthsDiff--
    if (monthsDiff < 0) monthsDiff += MONTHS_TO_YEAR
    val yearsDiff = early.yearsBetweenMod(later)

    return monthsDiff + (yearsDiff * MONTHS_TO_YEAR)
}


/**
 * Plain difference of the year fields, so the last day of one year and the first day of the next
 * give 1.
 */
@Suppress("MemberVisibilityCanBePrivate")
fun Kalendar.yearsBetween(kalendar: Kalendar) =
    sort(this, kalendar).run { second.year - first.year }


/**
 * Counts completed years: one less when the later value has not yet reached the earlier one's
 * month and day within its year.
 */
fun Kalendar.yearsBetweenMod(
    kalendar: Kalendar
): Int {
    val (early, later) = sort(this, kalendar)

    var yearsDiff = later.year - early.year
    if (early.month > later.month) yearsDiff--
    if (early.month == later.month && (early.dayOfMonth > later.dayOfMonth)) yearsDiff--
    return yearsDiff
}




/**
 * JvmName keeps these two-argument forms from clashing on the JVM with the extensions of the same
 * name, whose receiver compiles to a first parameter.
 */
@JvmName("daysBetweenModOf")
fun daysBetweenMod(first: Kalendar, second: Kalendar): Int = first.daysBetweenMod(second)

@JvmName("monthsBetweenOf")
fun monthsBetween(first: Kalendar, second: Kalendar): Int = first.monthsBetween(second)

@JvmName("yearsBetweenOf")
fun yearsBetween(first: Kalendar, second: Kalendar): Int = first.yearsBetween(second)

/**
 * Inclusive at both ends, and expects the pair ordered earliest first, as sort returns it.
 */
infix fun Pair<Kalendar, Kalendar>.between(kalendar: Kalendar): Boolean {
    val (first, second) = this
    return kalendar >= first && kalendar <= second
}


/**
 * Returns (earlier, later); for equal instants the order is (second, first).
 */
fun sort(first: Kalendar, second: Kalendar): Pair<Kalendar, Kalendar> =
    if (first < second) first to second
    else second to first


/**
 * Start of the same calendar day in this calendar's zone; it serves as the lower bound of week
 * windows and lets dates be compared without their time.
 */
fun Kalendar.setZeroDayTime(): Kalendar {
    val calendarZ = this.calendar()
    calendarZ.set(Calendar.HOUR_OF_DAY, 0)
    calendarZ.set(Calendar.MINUTE, 0)
    calendarZ.set(Calendar.SECOND, 0)
    calendarZ.set(Calendar.MILLISECOND, 0)
    return Kalendar(calendarZ)
}

/**
 * Last millisecond of the day, so a window from setZeroDayTime to this covers the whole day
 * inclusively.
 */
fun Kalendar.setMaxDayTime(): Kalendar {
    val calendarZ = calendar()
    calendarZ.set(Calendar.HOUR_OF_DAY, 23)
    calendarZ.set(Calendar.MINUTE, 59)
    calendarZ.set(Calendar.SECOND, 59)
    calendarZ.set(Calendar.MILLISECOND, 999)
    return Kalendar(calendarZ)
}

/**
 * Works like createKalendarBy but starts from this value's fields instead of now; null arguments
 * leave their fields untouched.
 */
fun Kalendar.set(
    year: Int? = null,
    month: Int? = null,
    dayOfMonth: Int? = null,
    hour: Int? = null,
    minute: Int? = null,
    second: Int? = null,
    millisecond: Int? = null
): Kalendar {
    val calendarZ: Calendar = calendar()
    year?.let { calendarZ.set(Calendar.YEAR, it) }
    month?.let { calendarZ.set(Calendar.MONTH, it) }
    dayOfMonth?.let { calendarZ.set(Calendar.DATE, it) }
    hour?.let { calendarZ.set(Calendar.HOUR_OF_DAY, it) }
    minute?.let { calendarZ.set(Calendar.MINUTE, it) }
    second?.let { calendarZ.set(Calendar.SECOND, it) }
    millisecond?.let { calendarZ.set(Calendar.MILLISECOND, it) }
    return Kalendar(calendarZ)
}


/**
 * Formats the instant in the given zone, which defaults to the device zone rather than the wrapped
 * calendar's zone, so a currentTimeUtc() value prints local time unless timeZone is passed.
 */
fun Kalendar.dateStringify(
    pattern: String = "dd.MM.yyyy",
    locale: Locale = Locale.getDefault(),
    timeZone: TimeZone = TimeZone.getDefault()
): String =
    SimpleDateFormat(pattern, locale).run {
        this.timeZone = timeZone
        format(Date(time.inWholeMilliseconds))
    }

@JvmName("dateStringifyOf")
fun dateStringify(kalendar: Kalendar, pattern: String = "dd.MM.yyyy"): String = kalendar.dateStringify(pattern)

/**
 * These fixed patterns go through dateStringify with the default locale and zone: d is an unpadded
 * day, dd a padded one, MMMM the full month name, MMM the short one and E the short weekday.
 */
fun Kalendar.dateYearShort(
) = dateStringify("dd.MM.yyyy")
fun Kalendar.dateDayOfMonth(
) = dateStringify("dd MMMM")
fun Kalendar.dateShortDayOfMonth(
) = dateStringify("d MMMM")
fun Kalendar.dateShortDayOfMonthAndTime(
) = dateStringify("d MMMM, HH:mm")
fun Kalendar.dateDayOfMonthAndYear(
) = dateStringify("dd MMMM yyyy")
fun Kalendar.dateShortDayOfMonthAndYear(
) = dateStringify("d MMMM yyyy")
fun Kalendar.dateDayOfMonthShort(
) = dateStringify("dd MMM")
fun Kalendar.dateDayShortOfMonthShort(
) = dateStringify("d MMM")
fun Kalendar.dateDayShortOfMonthShortWithNull(
) = dateStringify("dd MMM")
fun Kalendar.dateDayShortOfMonth(
) = dateStringify("d MMMM")

fun Kalendar.dateDayOfMonthAndDayOfWeek(
) = dateStringify("dd MMMM, E")
fun Kalendar.dateDayOfMonthAndDayOfWeek2(
) = dateStringify("d MMMM, E")
fun Kalendar.dateDayOfMonthAndDayOfWeek3(
) = dateStringify("E, dd MMMM")
fun Kalendar.dateDayOfMonthAndDayOfWeek4(
) = dateStringify("dd MMM, E")
fun Kalendar.dateDayOfWeekAndFullDate(
) = dateStringify("E, dd.MM.yyyy")

fun Kalendar.dateMonth(
) = dateStringify("MMMM")
fun Kalendar.dateTimeOfDay(
) = dateStringify("HH:mm")

fun Kalendar.dateFull(
) = dateStringify("dd.MM.yyyy, HH:mm")

fun Kalendar.dateFullString(
) = dateStringify("dd MMMM HH:mm")
fun Kalendar.dateFullWithoutSeparator(
) = dateStringify("dd.MM.yyyy HH:mm")

fun Kalendar.timeOfHour(
) = dateStringify("HH")
fun Kalendar.timeOfHour2(
) = dateStringify("H")
fun Kalendar.timeOfMinute(
) = dateStringify("mm")



/**
 * Uses DateFormat's locale-dependent styles in the default locale; the enum numbers are the
 * DateFormat style constants.
 */
fun Kalendar.stringifyDateTimeFormat(
    dateStyle: DateFormatStyle,
    timeStyle: TimeFormatStyle
): String =
    DateFormat
        .getDateTimeInstance(dateStyle.numberOfStyle, timeStyle.numberOfStyle)
        .format(this.date)

/**
 * Swallows every Throwable, including errors, and returns null; the serializers rely on this to
 * skip a pattern that fails to parse.
 */
fun <R> justTry(block: () -> R): R? =
    try { block() } catch (e: Throwable) { null }
