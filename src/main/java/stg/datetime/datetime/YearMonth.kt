/*
 * A year and java.time Month pair with ordering, month arithmetic, day lookup and month length. It
 * also supports iteration over YearMonth ranges, one month at a time.
 */
package stg.datetime.datetime

import java.io.Serializable
import java.time.Month
import java.util.NoSuchElementException
import kotlin.ranges.ClosedRange
import kotlinx.datetime.LocalDate

/**
 * Год и месяц, упорядоченные сначала по году, затем по месяцу.
 */

data class YearMonth(
    val year: Int,
    val month: Month,
) : Serializable,
    Comparable<YearMonth> {
    override fun compareTo(other: YearMonth): Int = when {
        year != other.year -> year.compareTo(other.year)
        else               -> month.compareTo(other.month)
    }

}

val LocalDate.yearMonth: YearMonth
    get() = YearMonth(
        year,
        month,
    )

fun YearMonth.plusMonths(months: Int): YearMonth {
    // Months are counted from year 0, then split back into year and month. November 2023 (ordinal
    // 10) plus 3 gives 24289, which is year 2024 and index 1, February.
    val totalMonths = year * 12 + month.ordinal + months
    return YearMonth(totalMonths / 12, Month.entries[totalMonths % 12])
}

fun YearMonth.minusMonths(months: Int): YearMonth {
    val totalMonths = year * 12 + month.ordinal - months
    return YearMonth(totalMonths / 12, Month.entries[totalMonths % 12])
}

fun YearMonth.atDay(dayOfMonth: Int) = LocalDate(
    year = year,
    month = month,
    dayOfMonth = dayOfMonth,
)

/**
 * (year and 3) == 0 tests divisibility by 4. So 1900 is not a leap year and 2000 is.
 */
private fun isLeapYear(year: Int) = (year and 3) == 0 && ((year % 100) != 0 || (year % 400) == 0)


fun YearMonth.lengthOfMonth() = month.length(isLeapYear(year))

/**
 * Makes for (m in a..b) step one month at a time. If start is after end it yields nothing, and
 * next() throws after the end.
 */
operator fun ClosedRange<YearMonth>.iterator(): Iterator<YearMonth> = object : Iterator<YearMonth> {
    private var current = start

    override fun hasNext() = current <= endInclusive

    override fun next(): YearMonth {
        val next = current
        if (!hasNext()) throw NoSuchElementException()

        current = current.plusMonths(1)

        return next
    }
}
