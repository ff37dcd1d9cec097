/*
 * Builds the month grid of Monday-to-Sunday week rows for a date picker and turns day taps into a
 * selection held in Compose state. Construction fixes the visible range, seeds calendarUiState
 * with the normalised check-in and check-out dates, and builds listMonths once. Each tap goes
 * through setSelectedDay, which derives a new CalendarUiState from the current value according to
 * mode and replaces it, so anything reading calendarUiState sees the change.
 */
package com.solvatec.core.design_system.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.isoDayNumber
import stg.datetime.datetime.firstDayOfMonth
import stg.datetime.datetime.minusDays
import stg.datetime.datetime.monthWeeksCount
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.plusMonths
import stg.datetime.datetime.setMaxDayTime
import stg.datetime.datetime.setZeroDayTime

class CalendarState(
    val mode: CalendarMode,
    val checkInDate: LocalDateTime?,
    val checkOutDate: LocalDateTime?,
    val maxDate: LocalDateTime,
    val minDate: LocalDateTime,
) {

    private val calendarStartDate = minDate
    /**
     * When maxDate is not after minDate, the range falls back to twelve months past minDate,
     * ending at the close of that day.
     */
    private val calendarEndDate = if (maxDate > minDate) {
        maxDate
    } else {
        minDate.plusMonths(12).setMaxDayTime()
    }

    private val countMonthBetweenDate: Int
        get() = countMonthBetweenDate(calendarStartDate, calendarEndDate)

    private val selectStartDate = checkInDate
    private val selectEndDate = checkOutDate

    /**
     * Starts are pinned to the beginning of their day and ends to its close, so range checks cover
     * whole days.
     */
    val calendarUiState: MutableState<CalendarUiState> = mutableStateOf(
        CalendarUiState(
            minDate = minDate.setZeroDayTime(),
            maxDate = calendarEndDate.setMaxDayTime(),
            selectedStartDate = selectStartDate?.setZeroDayTime(),
            selectedEndDate = selectEndDate?.setMaxDayTime(),
        ),
    )

    fun setSelectedDay(newDate: LocalDateTime) {
        calendarUiState.value = updateSelectedDay(newDate)
    }

    val listMonths: List<Month> = buildList {
        var monthDate = calendarStartDate
        var firstDay = monthDate.firstDayOfMonth()
        // Backs up to the Monday on or before the 1st: a 1st falling on a Wednesday (ISO 3) makes
        // the first row start two days earlier.
        var start = if (firstDay.dayOfWeek.isoDayNumber > 1) {
            firstDay.minusDays(
                firstDay.dayOfWeek.isoDayNumber.toLong() - 1,
            ).setZeroDayTime()
        } else {
            firstDay.setZeroDayTime()
        }
        var end = start.plusDays((DAYS_IN_WEEK - 1).toLong())

        // The range is inclusive, so count+1 months are built; start and end carry across months
        // instead of being recomputed.
        for (month in 0..countMonthBetweenDate) {
            val weeksCount = monthDate.monthWeeksCount()
            val weeks = buildList {
                for (week in 0..<weeksCount) {
                    if (week == 0) {
                        add(Week(week, start, end, monthDate))
                    } else {
                        start = start.plusDays(DAYS_IN_WEEK.toLong())
                        end = end.plusDays(DAYS_IN_WEEK.toLong())
                        add(Week(week, start, end, monthDate))
                    }
                }
            }
            add(Month(monthDate, weeks))
            monthDate = monthDate.plusMonths(1)
            firstDay = monthDate.firstDayOfMonth()
            // A last week that spills into the next month becomes that month's first week
            start = if (end.month == firstDay.month) {
                // E.g. if a month's last row ends on Sun 4 Feb, that end is in February, so
                // February's first row reuses the same Monday start.
                start.setZeroDayTime()
            } else {
                firstDay.setZeroDayTime()
            }
            end = if (end.month == monthDate.month) {
                end.setMaxDayTime()
            } else {
                firstDay.plusDays((DAYS_IN_WEEK - 1).toLong()).setMaxDayTime()
            }
        }
    }

    /**
     * Counts month steps from the start's month to the end's month, ignoring days: March 2024 to
     * February 2025 gives 11. Each step adds count months to the original start rather than
     * chaining, so every step is measured from the same date.
     */
    fun countMonthBetweenDate(
        calendarStartDate: LocalDateTime,
        calendarEndDate: LocalDateTime,
    ): Int {
        var count = 0
        var monthDate = calendarStartDate
        while (monthDate.year < calendarEndDate.year || monthDate.monthNumber < calendarEndDate.monthNumber) {
            count++
            monthDate = calendarStartDate.plusMonths(count.toLong())
        }
        return count
    }

    /**
     * Returns the next state without storing it, except in the multi-period branch that clears a
     * full range; taps are kept as passed, without the constructor's day-start or day-end
     * normalisation.
     */
    private fun updateSelectedDay(newDate: LocalDateTime): CalendarUiState {
        var stateValue = calendarUiState.value
        val dateFrom = stateValue.selectedStartDate
        val dateTo = stateValue.selectedEndDate
        val multiStartDate = stateValue.multiStartDate
        when (mode) {
            CalendarMode.SINGLETON -> {
                // A null end makes setDates replace only the start, leaving any existing end in
                // place.
                stateValue = stateValue.setDates(newDate, null)
            }

            CalendarMode.PERIOD -> {
                if (dateFrom == null) {
                    stateValue = stateValue.setDates(newDate, null)
                } else {
                    // Once a start exists, every later tap completes the range, with the earlier
                    // of the two dates as the start.
                    stateValue = if (newDate < dateFrom) {
                        stateValue.copy(animateDirection = AnimationDirection.BACKWARDS)
                            .setDates(newDate, dateFrom)
                    } else {
                        stateValue.copy(animateDirection = AnimationDirection.FORWARDS)
                            .setDates(dateFrom, newDate)
                    }
                }
            }

            CalendarMode.MULTI_PERIOD -> {
                if (dateFrom == null && dateTo == null) {
                    stateValue =
                        stateValue.copy(multiStartDate = false).setDates(newDate, null)
                } else if (dateFrom != null && multiStartDate) {
                    stateValue =
                        stateValue.copy(multiStartDate = false).setDates(newDate, null)
                } else if (dateFrom != null && dateTo != null) {
                    // A tap on a complete range: the cleared state is stored first because the
                    // recursive call reads calendarUiState.value and then hits the both-null
                    // branch, starting a new range that keeps this direction.
                    calendarUiState.value = stateValue.copy(
                        selectedStartDate = null,
                        selectedEndDate = null,
                        animateDirection = when (newDate < dateFrom) {
                            true -> AnimationDirection.BACKWARDS
                            false -> AnimationDirection.FORWARDS
                        },
                    )
                    stateValue = updateSelectedDay(newDate)
                } else {
                    // Exactly one end is set here: the tap completes the range in date order, and
                    // tapping that same date changes nothing. E.g. start 10th, tap 5th gives 5th
                    // to 10th, backwards.
                    dateTo?.let {
                        if (newDate < it) {
                            stateValue = stateValue.copy(
                                animateDirection = AnimationDirection.BACKWARDS,
                            ).setDates(newDate, dateTo)
                        } else if (newDate > it) {
                            stateValue = stateValue.copy(
                                animateDirection = AnimationDirection.FORWARDS,
                            ).setDates(it, newDate)
                        }
                    } ?: dateFrom?.let {
                        if (newDate < it) {
                            stateValue = stateValue.copy(
                                animateDirection = AnimationDirection.BACKWARDS,
                            ).setDates(newDate, it)
                        } else if (newDate > it) {
                            stateValue = stateValue.copy(
                                animateDirection = AnimationDirection.FORWARDS,
                            ).setDates(it, newDate)
                        }
                    }
                }
            }
        }
        return stateValue
    }

    companion object {
        const val DAYS_IN_WEEK = 7
    }
}
