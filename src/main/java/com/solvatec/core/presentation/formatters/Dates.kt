/*
 * Turns Kalendar dates and DateReadable values into display strings by building a pattern string
 * and passing it to dateStringify. Each DateReadable extension branches on Single or Interval.
 * Intervals compare start and end with daysBetweenMod, monthsBetween and yearsBetween to decide
 * between one date, a shared month, a shared year or two full dates. The year is usually dropped
 * when the checked date falls in currentTime's year, so the output depends on when it is called.
 * format delegates to the deprecated converters.
 */
package com.solvatec.core.presentation.formatters

import kotlinx.datetime.LocalDate
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.dateStringify
import stg.datetime.calendar.daysBetweenMod
import stg.datetime.calendar.monthsBetween
import stg.datetime.calendar.yearsBetween

/**
 * Picks the shortest unambiguous form. A span below minIntervalDays prints one date; otherwise the
 * start is cut to day only, day and month, or the full date, depending on what it shares with the
 * end.
 */
@Deprecated("Use DateReadable.format")
fun convertToInterval(
    dateIn: Kalendar,
    dateOut: Kalendar,
    withFirstZero: Boolean = true,
    alwaysShowYear: Boolean = false,
    minIntervalDays: Int = 1
): String {
    // Only dateIn's year is checked, yet the resulting pattern is also applied to dateOut in the
    // shorter branches.
    val yearFormat = if (dateIn.year == currentTime().year && !alwaysShowYear) "" else "yyyy"
    val dayFormat = if (withFirstZero) "dd" else "d"
    val dateFormatNoYear = (if (withFirstZero) "dd MMMM" else "d MMMM")
    // trim drops the trailing space left when yearFormat is empty, so "dd MMMM " becomes "dd
    // MMMM".
    val dateFormat = "$dateFormatNoYear $yearFormat".trim()
    val dateIntervalFormat = (if (withFirstZero) "dd MMMM yyyy" else "d MMMM yyyy")

    // With the default minIntervalDays of 1, a daysBetweenMod result of 0 prints only dateIn.
    return if (dateIn.daysBetweenMod(dateOut) < minIntervalDays) {
        dateIn.dateStringify(dateFormat)
    } else {
        // In the same month this gives the start's day, an em dash, then the full end date. The
        // cross-year branch prints the year on both dates whatever alwaysShowYear says.
        if (dateIn.monthsBetween(dateOut) == 0) {
            "${dateIn.dateStringify(dayFormat)} — ${dateOut.dateStringify(dateFormat)}"
        } else if (dateIn.yearsBetween(dateOut) == 0) {
            "${dateIn.dateStringify(dateFormatNoYear)} — ${dateOut.dateStringify(dateFormat)}"
        } else {
            "${dateIn.dateStringify(dateIntervalFormat)} — ${dateOut.dateStringify(dateIntervalFormat)}"
        }
    }
}

@Deprecated("Use DateReadable.format")
fun convertDateToReadableFormat(
    date: Kalendar,
    alwaysShowYear: Boolean = false,
    withFirstZero: Boolean = true
): String {
    // For withFirstZero false and a date outside the current year this builds "d MMMM yyyy";
    // alwaysShowYear forces the year in.
    val dateFormatString = (if (withFirstZero) "dd" else "d") + " MMMM" + (if (date.year == currentTime().year && !alwaysShowYear) "" else " yyyy")

    return date.dateStringify(dateFormatString)
}

@Deprecated("Use DateReadable", ReplaceWith("DateReadable"))
fun DateIntervalReadable(value: Kalendar) = DateReadable(value)

@Deprecated("Use DateReadable", ReplaceWith("DateReadable"))
fun DateIntervalReadable(value: LocalDate) = DateReadable(value)

@Deprecated("Use DateReadable", ReplaceWith("DateReadable(start, end)"))
fun DateIntervalReadable(start: Kalendar, end: Kalendar? = null) = DateReadable(start, end)

@Deprecated("Use DateReadable", ReplaceWith("DateReadable(start, end)"))
fun DateIntervalReadable(start: LocalDate, end: LocalDate? = null) = DateReadable(start, end)

/**
 * Forwards the options to the deprecated converters, Single to the one-date form and Interval to
 * the range form. convertToInterval takes withFirstZero before alwaysShowYear, so the call passes
 * them in that order.
 */
fun DateReadable.format(
    alwaysShowYear: Boolean = false,
    withFirstZero: Boolean = true,
    minIntervalDays: Int = 1
) =
    when (this) {
        is DateReadable.Single -> convertDateToReadableFormat(value, alwaysShowYear, withFirstZero)
        is DateReadable.Interval -> convertToInterval(
            start, end, withFirstZero, alwaysShowYear, minIntervalDays
        )
    }

/**
 * Compact abbreviated-month form. The trailing replace strips every "." from whichever branch
 * produced the string.
 */
fun DateReadable.calendar(minIntervalDays: Int = 1): String = when (this) {
    is DateReadable.Single -> {
        val yearFormat = if (value.year == currentTime().year) "" else " yyyy"
        val dateFormatString = "dd MMM$yearFormat"
        value.dateStringify(dateFormatString)
    }

    is DateReadable.Interval -> {
        // For intervals the year is decided by end alone.
        val yearFormat = if (end.year == currentTime().year) "" else " yyyy"

        val dateFormatString = "dd MMM$yearFormat"
        val dateFormat = "dd"

        // Collapses to one date only when the span is below the threshold and monthsBetween is 0;
        // otherwise even a short span prints as a range.
        if (start.daysBetweenMod(end) < minIntervalDays && start.monthsBetween(end) == 0) {
            start.dateStringify(dateFormatString)
        } else {
            if (start.monthsBetween(end) == 0) {
                "${start.dateStringify(dateFormat)} — ${end.dateStringify(dateFormatString)}"
            } else if (start.yearsBetween(end) == 0) {
                "${start.dateStringify("dd MMM")} - ${end.dateStringify(dateFormatString)}"
            } else {
                "${start.dateStringify("dd MMM yyyy")} - ${end.dateStringify("dd MMM yyyy")}"
            }
        }
    }
}.replace(".", "")

/**
 * A Single never gets a year here; an interval adds one to the end date only when it is outside
 * the current year.
 */
fun DateReadable.calendarInputField(): String = when (this) {
    is DateReadable.Single -> value.dateStringify("dd MMMM")
    is DateReadable.Interval -> {
        val yearFormat = if (end.year == currentTime().year) "" else "yyyy"
        val dateFormat = "dd"
        val monthFormat = "dd MMMM"
        // Needs daysBetweenMod to be exactly 0 instead of comparing against a threshold.
        if (start.daysBetweenMod(end) == 0 && start.monthsBetween(end) == 0) {
            start.dateStringify("$monthFormat $yearFormat")
        } else if (start.monthsBetween(end) == 0) {
            "${start.dateStringify(dateFormat)} - ${end.dateStringify("$monthFormat $yearFormat")}"
        } else if (start.yearsBetween(end) == 0) {
            "${start.dateStringify("dd MMMM")} - ${end.dateStringify("$monthFormat $yearFormat")}"
        } else {
            "${start.dateStringify("dd MMMM yyyy")} - ${end.dateStringify("dd MMMM yyyy")}"
        }
    }
}

/**
 * The divider sits between day-month and HH:mm, and any year goes after the time; hasComma with a
 * past year gives "dd MMMM, HH:mm yyyy".
 */
fun DateReadable.fullFormat(hasComma: Boolean = false): String {
    val divider = if (hasComma) ", " else " "
    return when (this) {
        is DateReadable.Single -> {
            val yearFormat = if (value.year == currentTime().year) "" else " yyyy"
            val format = "dd MMMM$divider" + "HH:mm$yearFormat"
            value.dateStringify(format)
        }

        is DateReadable.Interval -> {
            val yearFormat = if (end.year == currentTime().year) "" else " yyyy"
            // Printed as one moment only if all three checks hold, including zero milliseconds
            // between end and start; any difference prints a range.
            if (start.daysBetweenMod(end) == 0 && start.monthsBetween(end) == 0 && end.minus(start).time.inWholeMilliseconds == 0L) {
                val format = "dd MMMM$divider" + "HH:mm$yearFormat"
                start.dateStringify(format)
            } else {
                // Within one year the start omits the year and the end carries yearFormat; across
                // years both carry yyyy.
                if (start.yearsBetween(end) == 0) {
                    val dateFormat = "dd MMMM$divider" + "HH:mm"
                    val hourIntervalFormat = "$dateFormat$yearFormat"
                    "${start.dateStringify(dateFormat)} - ${
                        end.dateStringify(
                            hourIntervalFormat
                        )
                    }"
                } else {
                    val dateIntervalFormat = "dd MMMM$divider" + "HH:mm yyyy"
                    "${start.dateStringify(dateIntervalFormat)} - ${
                        end.dateStringify(
                            dateIntervalFormat
                        )
                    }"
                }
            }
        }
    }
}

/**
 * Numeric day.month.year pattern, with HH:mm appended when withHours is set.
 */
fun DateReadable.shortFormat(withHours: Boolean = false): String {
    val dateFormat = "dd.MM.yyyy"
    val timeFormat = if (withHours) "HH:mm" else ""
    val dateFormatString = "$dateFormat $timeFormat"
    return when (this) {
        is DateReadable.Single -> value.dateStringify(dateFormatString)
        is DateReadable.Interval -> {
            // The receiver is end and the argument is start here. A positive result prints the
            // range; otherwise only start is printed.
            if (end.daysBetweenMod(start) > 0) {
                "${start.dateStringify(dateFormatString)} - ${end.dateStringify(dateFormatString)}"
            } else {
                start.dateStringify(dateFormatString)
            }
        }
    }
}

/**
 * Time of day only; a Single prints its value as HH:mm.
 */
fun DateReadable.hoursFormat() = when (this) {
    is DateReadable.Single -> value.dateStringify("HH:mm")
    is DateReadable.Interval -> {
        // The range is shown only when end minus start spans at least one whole minute.
        if (end.minus(start).time.inWholeMinutes > 0) {
            "${start.dateStringify("HH:mm")} - ${end.dateStringify("HH:mm")}"
        } else {
            start.dateStringify("HH:mm")
        }
    }
}

/**
 * Abbreviated month plus weekday (E); periods are stripped from the result, as in calendar.
 */
fun DateReadable.formatInString() = when (this) {
    is DateReadable.Single -> {
        // Only Single drops the current year; interval dates always show it.
        val yearFormat = if (value.year == currentTime().year) "" else " yyyy"
        val dateFormatString = "dd MMM$yearFormat, E"
        value.dateStringify(dateFormatString)
    }

    is DateReadable.Interval -> {
        // A non-positive result prints only the start.
        if (end.daysBetweenMod(start) > 0) {
            "${start.dateStringify("dd MMM yyyy, E")} - ${end.dateStringify("dd MMM yyyy, E")}"
        } else {
            start.dateStringify("dd MMM yyyy, E")
        }
    }
}.replace(".", "")
