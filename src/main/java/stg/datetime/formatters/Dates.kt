/*
 * Turns Kalendar and LocalDate values, wrapped as a DateReadable, into Russian-style readable date
 * text by building pattern strings and passing them to dateStringify. Each DateReadable extension
 * checks for Single or Interval and, for an interval, picks a layout by comparing start and end
 * with daysBetweenMod, monthsBetween and yearsBetween. Most layouts drop the year when it matches
 * currentTime().year. The two deprecated top-level functions hold the logic that
 * DateReadable.format still calls, so changing them changes format too.
 */
package stg.datetime.formatters

import kotlinx.datetime.LocalDate
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.dateStringify
import stg.datetime.calendar.daysBetweenMod
import stg.datetime.calendar.monthsBetween
import stg.datetime.calendar.yearsBetween

/**
 * Builds interval text in up to four shapes, from shortest to longest. The year is hidden only
 * when dateIn is in the current year and alwaysShowYear is false; dateOut's year does not affect
 * that choice.
 */
@Deprecated(message = "Use DateReadable.format")
fun convertToInterval(
    dateIn: Kalendar,
    dateOut: Kalendar,
    withFirstZero: Boolean = true,
    alwaysShowYear: Boolean = false,
    minIntervalDays: Int = 1
): String {
    val year = if (dateIn.year == currentTime().year && !alwaysShowYear) "" else "yyyy"
    val oneSymbolDay = if (withFirstZero) "dd" else "d"
    val twoSymbolsDayMonth = if (withFirstZero) "dd MMMM" else "d MMMM"
    val twoSymbolsDayMonthYear = if (withFirstZero) "dd MMMM yyyy" else "d MMMM yyyy"
    // With the default minIntervalDays of 1, only a gap of 0 days gives a single date. Trimming
    // matters when year is empty: "dd MMMM " becomes "dd MMMM".
    return if (daysBetweenMod(dateIn, dateOut) < minIntervalDays) { // If single date: 12 марта
        val formatSingle = "$twoSymbolsDayMonth $year"
        dateStringify(dateIn, formatSingle.trim())
    } else if (monthsBetween(dateIn, dateOut) == 0) { // If same month: 12 — 15 марта
        val format = "$twoSymbolsDayMonth $year"
        "${dateStringify(dateIn, oneSymbolDay)} — ${dateStringify(dateOut, format.trim())}"
    } else if (yearsBetween(dateIn, dateOut) == 0) { // If same year: 12 марта — 15 апреля
        val format = "$twoSymbolsDayMonth $year"
        "${dateStringify(dateIn, twoSymbolsDayMonth)} — ${dateStringify(dateOut, format.trim())}"
    } else { // different year: 12 марта 2024 — 15 апреля 2025
        // Across years, both ends always show the year, even when alwaysShowYear is false and
        // dateIn is in the current year.
        val format = twoSymbolsDayMonthYear
        "${dateStringify(dateIn, format)} — ${dateStringify(dateOut, format)}"
    }
}

@Deprecated(message = "Use DateReadable.format")
fun convertDateToReadableFormat(date: Kalendar,
                                alwaysShowYear: Boolean = false,
                                withFirstZero: Boolean = true): String {
    val day = if (withFirstZero) "dd" else "d"
    val month = "MMMM"
    // The year part carries its own leading space, so unlike convertToInterval no trim is needed:
    // "dd MMMM" plus "" gives "dd MMMM".
    val year = if (date.year == currentTime().year && !alwaysShowYear) "" else " yyyy"

    return dateStringify(date, "$day $month$year")
}

/**
 * Поддержка обоих вариантов: Kalendar и LocalDate
 */
@Deprecated("Use DateReadable", ReplaceWith("DateReadable"))
fun DateIntervalReadable(value: Kalendar) = DateReadable(value)
/**
 * This and the other DateIntervalReadable overloads only forward their arguments to the matching
 * DateReadable call.
 */
@Deprecated("Use DateReadable", ReplaceWith("DateReadable"))
fun DateIntervalReadable(value: LocalDate) = DateReadable(value)

/**
 * end may be null and is passed on to DateReadable unchanged.
 */
@Deprecated("Use DateReadable", ReplaceWith("DateReadable(start, end)"))
fun DateIntervalReadable(start: Kalendar, end: Kalendar? = null) = DateReadable(start, end)

@Deprecated("Use DateReadable", ReplaceWith("DateReadable(start, end)"))
fun DateIntervalReadable(start: LocalDate, end: LocalDate? = null) = DateReadable(start, end)

/**
 * 12 мая — 17 июня или (кроме alwaysShowYear) 16 июня 2025
 */
fun DateReadable.format(alwaysShowYear: Boolean = false,
                     withFirstZero: Boolean = true,
                     minIntervalDays: Int = 1): String =
    when (this) {
        is DateReadable.Single -> convertDateToReadableFormat(
            date = value,
            alwaysShowYear = alwaysShowYear,
            withFirstZero = withFirstZero
        )
        is DateReadable.Interval -> convertToInterval(
            dateIn = start,
            dateOut = end,
            withFirstZero = withFirstZero,
            alwaysShowYear = alwaysShowYear,
            minIntervalDays = minIntervalDays
        )
    }


/**
 * 08 авг - 25 сен
 * 16 янв 2020
 */
fun DateReadable.calendar(minIntervalDays: Int = 1): String =
    when (this) {
        is DateReadable.Single -> {
            // Hides the year only when it equals the current year, with no override. Every '.' is
            // then stripped from the result, so an abbreviated month comes out like "16 янв 2020".
            val year = if (value.year != currentTime().year) " yyyy" else ""
            dateStringify(value, "dd MMM$year").replace(".", "")
        }
        is DateReadable.Interval ->
            if (daysBetweenMod(start, end) < minIntervalDays && monthsBetween(start, end) == 0) {
                // An interval collapses to one date only when the gap is under minIntervalDays and
                // monthsBetween is 0. From here on the year test uses end, and the trailing
                // replace strips dots from whichever branch produced the text.
                val year = if (end.year != currentTime().year) " yyyy" else ""
                dateStringify(start, "dd MMM$year")
            } else if (monthsBetween(start, end) == 0) {

                val year = if (end.year != currentTime().year) " yyyy" else ""
                "${dateStringify(start, "dd")} — ${dateStringify(end, "dd MMM$year")}"
            } else if (yearsBetween(start, end) == 0) {
                val year = if (end.year != currentTime().year) " yyyy" else ""
                "${dateStringify(start, "dd MMM")} - ${dateStringify(end, "dd MMM$year")}"
            } else {
                // different year: 12 мар 2024 - 15 апр 2025
                "${dateStringify(start, "dd MMM yyyy")} - " +
                        dateStringify(end, "dd MMM yyyy")
            }.replace(".", "")

    }

/**
 * 08 мая
 * 08 мая - 17 июня
 * 08 мая 2023 - 17 июня 2024
 * если в текущем году, то не показываем год
 */
fun DateReadable.calendarInputField(): String =
    when (this) {
        is DateReadable.Single ->
            dateStringify(value, if (value.year == currentTime().year) "dd MMMM" else "dd MMMM yyyy")
        is DateReadable.Interval ->
            if (daysBetweenMod(start, end) == 0 && monthsBetween(start, end) == 0) {
                // Unlike calendar, this collapses only at an exact 0-day gap and takes no
                // minIntervalDays. When year is empty, the pattern "dd MMMM " still ends with a
                // space and is not trimmed.
                val year = if (end.year == currentTime().year) "" else "yyyy"
                dateStringify(start, "dd MMMM $year")
            } else if (monthsBetween(start, end) == 0) {
                // Same month: "08 - 17 июня", with the year added after the month when end is not
                // in the current year.
                val year = if (end.year == currentTime().year) "" else "yyyy"
                "${dateStringify(start, "dd")} - ${dateStringify(end, "dd MMMM $year")}"
            } else if (yearsBetween(start, end) == 0) {
                val year = if (end.year == currentTime().year) "" else "yyyy"
                "${dateStringify(start, "dd MMMM")} - ${dateStringify(end, "dd MMMM $year")}"
            } else {
                // different year: 12 марта 2024 - 15 апреля 2025
                "${dateStringify(start, "dd MMMM yyyy")} - ${dateStringify(end, "dd MMMM yyyy")}"
            }
    }

/**
 * Shows dates with a time of day. separator goes between month and time, so hasComma = true gives
 * "12 марта, 10:00". The year, when present, comes after the time.
 */
fun DateReadable.fullFormat(hasComma: Boolean = false): String {
    val separator = if (hasComma) ", " else " "

    return when (this) {
        is DateReadable.Single -> {
            val year = if (this.value.year != currentTime().year) " yyyy" else ""
            dateStringify(this.value,
                "dd MMMM$separator" + "HH:mm$year")
        }
        is DateReadable.Interval ->
            if (daysBetweenMod(start, end) == 0 && monthsBetween(start, end) == 0 &&
                (end - start).time.inWholeMilliseconds == 0.toLong()
            ) {
                // This single-value branch needs the difference between end and start to be
                // exactly 0 ms. There is no same-month branch, so any other same-year interval
                // shows both full date-times.
                val year = if (end.year != currentTime().year) " yyyy" else ""
                dateStringify(start, "dd MMMM$separator" + "HH:mm$year")
            } else if (yearsBetween(start, end) == 0) {
                val year = if (end.year != currentTime().year) " yyyy" else ""
                "${dateStringify(start, "dd MMMM$separator" + "HH:mm")} - " +
                        dateStringify(end, "dd MMMM$separator" + "HH:mm$year")
            } else {
                // different year: 12 марта, 10:00 2024 - 15 апреля, 18:00 2025
                "${dateStringify(start, "dd MMMM$separator" + "HH:mm yyyy")} - " +
                        dateStringify(end, "dd MMMM$separator" + "HH:mm yyyy")
            }
    }
}

fun DateReadable.shortFormat(withHours: Boolean = false): String {
    val hours = if (withHours) "HH:mm" else ""
    return when (this) {
        is DateReadable.Single -> {
            // The numeric pattern always includes the year. When withHours is false, the pattern
            // still ends with the space that comes before $hours.
            dateStringify(value, "dd.MM.yyyy $hours")
        }
        is DateReadable.Interval ->
            if (daysBetweenMod(end, start) > 0) {
                "${dateStringify(start, "dd.MM.yyyy $hours")} - " +
                        dateStringify(end, "dd.MM.yyyy $hours")
            } else {
                // Used whenever daysBetweenMod(end, start) is not positive. Note that end is the
                // first argument here.
                dateStringify(start, "dd.MM.yyyy $hours")
            }
    }
}

/**
 * Gives time of day only. An interval shows both times when end minus start is at least one whole
 * minute, for example "10:00 - 18:30".
 */
fun DateReadable.hoursFormat(): String {
    return when (this) {
        is DateReadable.Single -> {
            dateStringify(value, "HH:mm")
        }
        is DateReadable.Interval ->
            if (end.minus(start).time.inWholeMinutes > 0) {
                "${dateStringify(start, "HH:mm")} - " +
                        dateStringify(end, "HH:mm")
            } else {
                // A difference under one minute, or a negative one, shows only the start time.
                dateStringify(start, "HH:mm")
            }
    }
}



/**
 * E adds the day of the week after the date. Dots are stripped from both branches, so the result
 * reads like "08 авг 2023, пн".
 */
fun DateReadable.formatInString(): String {
    return when (this) {
        is DateReadable.Single -> {
            // Only Single drops the current year. Both interval shapes always print yyyy.
            val year = if (value.year == currentTime().year) "" else " yyyy"
            dateStringify(value, "dd MMM$year, E").replace(".", "")
        }
        is DateReadable.Interval ->
            if (daysBetweenMod(end, start) > 0) {
                "${dateStringify(start, "dd MMM yyyy, E")} - " +
                        dateStringify(end, "dd MMM yyyy, E")
            } else {
                // The interval collapses to the start date under the same test as shortFormat, but
                // still with the year and weekday.
                dateStringify(start, "dd MMM yyyy, E")
            }.replace(".", "")
    }
}
