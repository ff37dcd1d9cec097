/*
 * Extension helpers for kotlinx LocalDateTime. Most shifts convert to java.time, apply the step
 * and convert back, so month and year steps follow java.time's day clamping. setZeroDayTime and
 * setMaxDayTime bound inclusive whole-day ranges, which monthWeeksCount walks through.
 * firstDayOfWeek takes its week start from the default locale, but monthWeeksCount always uses
 * Monday.
 */
package stg.datetime.datetime

import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDateTime
import kotlinx.datetime.toLocalDateTime

fun LocalDateTime.Companion.now(timeZone: TimeZone = TimeZone.currentSystemDefault()) =
    Clock.System.now().toLocalDateTime(timeZone)

/**
 * Builds a new formatter on each call; an invalid pattern makes ofPattern throw
 * IllegalArgumentException.
 */
fun LocalDateTime.format(pattern: String, locale: Locale = Locale.getDefault()) = DateTimeFormatter.ofPattern(
    pattern,
    locale,
).format(toJavaLocalDateTime())

fun LocalDateTime.minusMinutes(minute: Long) = toJavaLocalDateTime().minusMinutes(minute).toKotlinLocalDateTime()

/**
 * The constructor throws if the replaced fields do not form a real date-time, e.g. monthNumber 4
 * with dayOfMonth 31.
 */
fun LocalDateTime.copy(
    year: Int = this.year,
    monthNumber: Int = this.monthNumber,
    dayOfMonth: Int = this.dayOfMonth,
    hour: Int = this.hour,
    minute: Int = this.minute,
    second: Int = this.second,
    nanosecond: Int = this.nanosecond,
) = LocalDateTime(
    year = year,
    monthNumber = monthNumber,
    dayOfMonth = dayOfMonth,
    hour = hour,
    minute = minute,
    second = second,
    nanosecond = nanosecond,
)

fun LocalDateTime.copy(
    date: LocalDate = this.date,
    time: LocalTime = this.time,
) = LocalDateTime(
    date = date,
    time = time,
)

/**
 * Both values are read as instants in the current system zone, so across a daylight-saving change
 * the Duration differs from the wall-clock gap by the offset change.
 */
operator fun LocalDateTime.minus(value: LocalDateTime) = this.toInstant(
    TimeZone.Companion.currentSystemDefault(),
).minus(
    value.toInstant(
        TimeZone.Companion.currentSystemDefault(),
    ),
)

operator fun LocalDateTime.Companion.invoke(
    seconds: Long,
    timeZone: TimeZone,
) = Instant.fromEpochSeconds(seconds, 0).toLocalDateTime(timeZone)

fun LocalDateTime.minusWeeks(weeks: Long) = toJavaLocalDateTime().minusWeeks(weeks).toKotlinLocalDateTime()

fun LocalDateTime.plusWeeks(weeks: Long) = toJavaLocalDateTime().plusWeeks(weeks).toKotlinLocalDateTime()

fun LocalDateTime.plusYears(years: Long) = toJavaLocalDateTime().plusYears(years).toKotlinLocalDateTime()

/**
 * java.time clamps the day when the target month is shorter: January 31 plus 1 gives February 28,
 * or 29 in a leap year.
 */
fun LocalDateTime.plusMonths(months: Long) = toJavaLocalDateTime().plusMonths(months).toKotlinLocalDateTime()

fun LocalDateTime.setZeroDayTime() = copy(
    hour = 0,
    minute = 0,
    second = 0,
    nanosecond = 0,
)

/**
 * Last nanosecond of the day, so setZeroDayTime()..setMaxDayTime() covers the whole date
 * inclusively.
 */
fun LocalDateTime.setMaxDayTime() = copy(
    hour = 23,
    minute = 59,
    second = 59,
    nanosecond = 999_999_999,
)

/**
 * Days back are (dayOfWeek - firstDay + 7) % 7, and the time is kept. A Wednesday (3) in a
 * Sunday-first locale (7) goes back 3 days, and in a Monday-first locale (1) it goes back 2.
 */
fun LocalDateTime.firstDayOfWeek() = date.let { date ->
    date.minus(
        (date.dayOfWeek.value - WeekFields.of(Locale.getDefault()).firstDayOfWeek.value + 7) % 7,
        DateTimeUnit.Companion.DAY,
    )
}.let { date ->
    LocalDateTime(
        date = date,
        time = time,
    )
}

fun LocalDateTime.firstDayOfMonth() = copy(date = date.copy(dayOfMonth = 1))

fun LocalDateTime.minusDays(days: Long) = this.toJavaLocalDateTime().minusDays(days).toKotlinLocalDateTime()

fun LocalDateTime.plusDays(days: Long) = this.toJavaLocalDateTime().plusDays(days).toKotlinLocalDateTime()

/**
 * Counts the Monday-to-Sunday weeks that touch this month. A 31-day month starting on a Wednesday
 * has weeks 1–5, 6–12, 13–19, 20–26 and 27–31, giving 5.
 */
fun LocalDateTime.monthWeeksCount(): Int {
    var dateTime = firstDayOfMonth()
    val month = dateTime.month
    var weekFirstDay = if (dateTime.dayOfWeek.isoDayNumber > 1) {
        dateTime.minusDays(dateTime.dayOfWeek.isoDayNumber - 1L).setZeroDayTime()
    } else {
        dateTime.setZeroDayTime()
    }
    var weekEndDay = weekFirstDay.plusDays(6L).setMaxDayTime()
    var weeksCount = 0
    while (dateTime.month == month) {
        // Steps a day at a time until it leaves the week; the kept time of day always lies within
        // the midnight-to-max bounds.
        while (dateTime in weekFirstDay..weekEndDay) {
            dateTime = dateTime.plusDays(1)
        }
        weeksCount++
        weekFirstDay = dateTime.setZeroDayTime()
        weekEndDay = weekFirstDay.plusDays(6L).setMaxDayTime()
    }
    return weeksCount
}

/**
 * Six days after firstDayOfWeek, with the time of day kept.
 */
fun LocalDateTime.lastDayOfWeek() = firstDayOfWeek()
    .plusWeeks(1)
    .toJavaLocalDateTime()
    .minusDays(1L)
    .toKotlinLocalDateTime()

fun LocalDateTime.daysBetweenMod(other: LocalDateTime) = date.between(other.date).days
