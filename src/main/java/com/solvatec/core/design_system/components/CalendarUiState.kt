/*
 * Holds an immutable calendar selection and the queries the day grid needs to draw it: whether a
 * date or span is selected, how many selected days a week row holds and where its highlight
 * begins. State changes only through copy, chiefly via setDates, which CalendarState calls on each
 * tap; animateDirection decides whether selectedStartOffset scans from the week's first day or its
 * last.
 */
package com.solvatec.core.design_system.components

import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.daysBetweenMod
import stg.datetime.datetime.format
import stg.datetime.datetime.minusDays
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.plusMonths
import stg.datetime.datetime.setMaxDayTime
import stg.datetime.datetime.setZeroDayTime

data class CalendarUiState(
    val minDate: LocalDateTime = LocalDateTime.now().setZeroDayTime(),
    val maxDate: LocalDateTime = LocalDateTime.now().plusMonths(12).setMaxDayTime(),
    val selectedStartDate: LocalDateTime? = null,
    val selectedEndDate: LocalDateTime? = null,
    val animateDirection: AnimationDirection? = null,
    val multiStartDate: Boolean = true,
) {

    /**
     * With both dates this is daysBetweenMod of the pair; a start alone counts as 1, and no start
     * gives 0 even if an end is set.
     */
    val numberSelectedDays: Float
        get() = selectedStartDate?.let { start ->
            selectedEndDate?.let { end ->
                end.daysBetweenMod(start).toFloat()
            } ?: 1f
        } ?: 0f

    val hasSelectedDates: Boolean
        get() = selectedStartDate != null || selectedEndDate != null

    /**
     * Empty without a start; with both dates the end text follows the start text after " - ".
     */
    val selectedDatesFormatted: String
        get() = selectedStartDate?.let { start ->
                val startFormatted = start.format("dd MMM")
                val endFormatted = selectedEndDate?.format("dd MMM")
                    .orEmpty()
                    .let { endFormatted ->
                        if (endFormatted.isNotBlank()) {
                            " - " + endFormatted
                        } else {
                            endFormatted
                        }
                    }
                "$startFormatted$endFormatted"
            }.orEmpty()

    /**
     * Touching edges don't count unless the selected start equals a bound: a selection of 10th to
     * 12th against 12th to 18th fails selEnd > start and returns false. A lone start counts when
     * it lies inside start..end inclusive.
     */
    fun hasSelectedPeriodOverlap(start: LocalDateTime, end: LocalDateTime): Boolean {
        return if (!hasSelectedDates) false
        else if (selectedStartDate == start || selectedStartDate == end) true
        else if (selectedStartDate != null && selectedEndDate == null) {
            selectedStartDate!! in start..end
        } else if (selectedStartDate == null) false
        else {
            val selStart = selectedStartDate!!
            val selEnd = selectedEndDate
            selEnd != null && selEnd > start && selStart < end
        }
    }

    /**
     * Inclusive of both ends; with only a start set, only that exact date matches.
     */
    fun isDateInSelectedPeriod(date: LocalDateTime): Boolean {
        return if (selectedStartDate == null) false
        else if (selectedStartDate == date) true
        else {
            selectedEndDate?.let {
                date >= selectedStartDate!! && date <= selectedEndDate!!
            } ?: false
        }
    }

    /**
     * Only days in month's month count, so a row shared by two months splits its days: row 29 Jan
     * to 4 Feb with 30 Jan to 2 Feb selected gives 2 for February.
     */
    fun getNumberSelectedDaysInWeek(
        currentWeekStartDate: LocalDateTime,
        month: LocalDateTime,
    ): Int {
        var count = 0
        var iteratedDate = currentWeekStartDate
        repeat(CalendarState.DAYS_IN_WEEK) {
            if (isDateInSelectedPeriod(iteratedDate) && iteratedDate.month == month.month) {
                count++
            }
            iteratedDate = iteratedDate.plusDays(1)
        }
        return count
    }

    /**
     * Forwards or with no direction, the result is the number of leading days before the first
     * selected day of yearMonth, or 7 if none. Backwards, it scans from the row's last day and
     * returns the index just past the last selected day: with Wednesday and Thursday selected,
     * forwards gives 2 and backwards 4; with none selected, backwards gives 0.
     */
    fun selectedStartOffset(currentWeekStartDate: LocalDateTime, yearMonth: LocalDateTime): Int {
        var offset = 0
        var iteratedDate = currentWeekStartDate
        animateDirection?.let { direction ->
            if (!direction.isForwards) {
                iteratedDate = currentWeekStartDate.plusDays((CalendarState.DAYS_IN_WEEK - 1).toLong())
                var revOffset = 0
                var revCount = 0

                while (revCount < CalendarState.DAYS_IN_WEEK && !(
                        isDateInSelectedPeriod(
                            iteratedDate,
                        ) && iteratedDate.month == yearMonth.month
                    )
                ) {
                    revOffset++
                    revCount++
                    iteratedDate = iteratedDate.minusDays(1)
                }
                offset = CalendarState.DAYS_IN_WEEK - revOffset
            } else {
                var count = 0
                while (count < CalendarState.DAYS_IN_WEEK && !(
                        isDateInSelectedPeriod(
                            iteratedDate,
                        ) && iteratedDate.month == yearMonth.month
                    )
                 ) {
                    offset++
                    count++
                    iteratedDate = iteratedDate.plusDays(1)
                }
            }
        } ?:run {
            var count = 0
            while (count < CalendarState.DAYS_IN_WEEK && !(
                    isDateInSelectedPeriod(
                        iteratedDate,
                    ) && iteratedDate.month == yearMonth.month
                )
            ) {
                offset++
                count++
                iteratedDate = iteratedDate.plusDays(1)
            }
        }
        return offset
    }

    /**
     * A null newTo keeps the current end date; only a non-null newTo replaces it.
     */
    fun setDates(newFrom: LocalDateTime?, newTo: LocalDateTime?): CalendarUiState {
        return newTo?.let {
            copy(selectedStartDate = newFrom, selectedEndDate = newTo)
        } ?: copy(selectedStartDate = newFrom)
    }
}
