package stg.datetime.datetime

import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import kotlinx.datetime.toJavaLocalDate
import stg.datetime.calendar.Kalendar

/**
 * Defaults to the system zone, so near midnight the result depends on the machine's zone.
 */
fun LocalDate.Companion.now(timeZone: TimeZone = TimeZone.currentSystemDefault()) =
    Clock.System.todayIn(timeZone)

/**
 * As kalendar has every month starting from 0 (january is 0)
 * LocalDateTime and LocalDate starts from 1
 */
fun Kalendar.toLocalDate(): LocalDate = LocalDate(year, month + 1, dayOfMonth)

/**
 *
 * As kalendar has every month starting from 0 (january is 0)
 * LocalDateTime and LocalDate starts from 1
 */

fun Kalendar.toLocalDateTime(): LocalDateTime =
    LocalDateTime(
        year = year,
        monthNumber = month + 1,
        dayOfMonth = dayOfMonth,
        hour = hourOfDay,
        minute = minute,
        second = second,
        nanosecond = 0
    )

fun LocalDate.toLocalDateTime(
    time: LocalTime = LocalTime(0, 0, 0, 0)
): LocalDateTime = LocalDateTime(
    date = this,
    time = time
)

/**
 * An invalid combination, such as day 31 in a 30-day month, throws instead of being clamped.
 */
fun LocalDate.copy(
    year: Int = this.year,
    monthNumber: Int = this.monthNumber,
    dayOfMonth: Int = this.dayOfMonth
) = LocalDate(year, monthNumber, dayOfMonth)


/**
 * @param pattern - pattern that describes output format.
 *  1. Use 'd' to output day of month
 *  2. Use 'M' to output month
 *  3. Use 'y' to output year
 *
 *  Example: "dd.MMMM.yyyy"
 *
 * @function:
 *  converts date to defined string
 */
fun LocalDate.format(
    pattern: String,
    locale: Locale = Locale.getDefault()
): String =
    DateTimeFormatter
        .ofPattern(pattern, locale)
        .format(this.toJavaLocalDate())

fun LocalDate.between(
    date: LocalDate,
): DatePeriod {
    // Ordering the dates keeps the period non-negative whichever date is the receiver.
    val (minDate, maxDate) = if (this < date)
        this to date
    else date to this

    maxDate.minus(minDate).let { period ->
        return DatePeriod(
            years = period.years,
            months = period.months,
            days = period.days
        )
    }
}
