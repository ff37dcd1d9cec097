/*
 * Builds remembered calendar states for three selection modes (single day, day range with a
 * minimum length, and single day or range) and turns any such state into month grids for display.
 * Each remember function turns its optional initial selection into the starting value and passes a
 * selectedRule lambda. That lambda maps the current selection plus a tapped date to the next
 * selection. generateItems walks every month from startMonth to endMonth, lays it out as
 * Monday-first weeks padded with neighbouring-month days, and gives each day one display state.
 */
package stg.design.components.components.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.DayOfWeek
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import stg.datetime.datetime.YearMonth
import stg.datetime.datetime.atDay
import stg.datetime.datetime.iterator
import stg.datetime.datetime.lengthOfMonth
import stg.datetime.datetime.minusMonths
import stg.datetime.datetime.now
import stg.datetime.datetime.plusMonths
import stg.datetime.datetime.yearMonth

/**
 * Single-day mode: tapping the selected day clears it, and tapping any other day replaces it.
 * remember is called without keys, so the state is built once for this composition position and
 * later argument changes are ignored.
 */
@Composable
fun rememberCalendarOneState(
    minimumDay: LocalDate = LocalDate.now(),
    currentDay: LocalDate = minimumDay,
    maximumDay: LocalDate = minimumDay.plus(12, DateTimeUnit.MONTH),
    startMonth: YearMonth = minimumDay.yearMonth,
    endMonth: YearMonth = maximumDay.yearMonth,
    selectedDay: LocalDate? = null,
): CalendarState<CalendarState.Selected.One> = remember {
    // A null selectedDay starts with nothing selected; a given day starts as a completed
    // selection.
    val selected =
        if (selectedDay != null) {
            CalendarState.Selected.One.Complete(selectedDay)
        } else {
            CalendarState.Selected.One.Empty
        }

    CalendarState(
        minimumDay = minimumDay,
        current = currentDay,
        maximumDay = maximumDay,
        startMonth = startMonth,
        endMonth = endMonth,
        defaultSelected = selected,
        emptySelected = CalendarState.Selected.One.Empty,
        selectedRule = { currentSelected, selectedDate ->
            when (currentSelected) {
                CalendarState.Selected.One.Empty -> {
                    CalendarState.Selected.One.Complete(selectedDate)
                }
                is CalendarState.Selected.One.Complete -> {
                    // Toggle example: with the 5th selected, tapping the 5th gives Empty, while
                    // tapping the 9th gives Complete(9th).
                    if (currentSelected.value == selectedDate) {
                        CalendarState.Selected.One.Empty
                    } else {
                        CalendarState.Selected.One.Complete(selectedDate)
                    }
                }
            }
        },
    )
}

/**
 * Range mode: the first tap opens a Process with only a start. A second tap completes the range
 * only if the range covers at least minimumPeriod. A tap on a completed range starts a new
 * Process.
 */
@Composable
fun rememberCalendarIntervalState(
    minimumDay: LocalDate = LocalDate.now(),
    currentDay: LocalDate = minimumDay,
    maximumDay: LocalDate = minimumDay.plus(12, DateTimeUnit.MONTH),
    startMonth: YearMonth = minimumDay.yearMonth,
    endMonth: YearMonth = maximumDay.yearMonth,
    minimumPeriod: DatePeriod = DatePeriod(),
    selectedRange: Pair<LocalDate, LocalDate>? = null,
): CalendarState<CalendarState.Selected.Interval> = remember {
    val selected =
        if (selectedRange != null) {
            CalendarState.Selected.Interval.Complete(
                start = selectedRange.first,
                end = selectedRange.second,
            )
        } else {
            CalendarState.Selected.Interval.Empty
        }

    CalendarState(
        minimumDay = minimumDay,
        current = currentDay,
        maximumDay = maximumDay,
        startMonth = startMonth,
        endMonth = endMonth,
        defaultSelected = selected,
        emptySelected = CalendarState.Selected.Interval.Empty,
        selectedRule = { currentSelected, selectedDate ->
            when (currentSelected) {
                CalendarState.Selected.Interval.Empty -> {
                    CalendarState.Selected.Interval.Process(
                        start = selectedDate,
                    )
                }
                is CalendarState.Selected.Interval.Process -> {
                    // Orders the two taps so a backwards pick still yields start <= end, e.g.
                    // start 10th then tap 5th gives first 5th, last 10th.
                    val first = listOf(currentSelected.start, selectedDate).min()
                    val last = listOf(currentSelected.start, selectedDate).max()

                    // Example with minimumPeriod of 2 days and start on the 5th: tapping the 6th
                    // gives 7th > 6th, so the Process stays at the 5th; tapping the 7th completes
                    // 5th..7th. With the default zero period, any second tap completes, including
                    // the same day (start == end).
                    if (first.plus(minimumPeriod) > last) {
                        CalendarState.Selected.Interval.Process(
                            start = currentSelected.start,
                        )
                    } else {
                        CalendarState.Selected.Interval.Complete(
                            start = first,
                            end = last,
                        )
                    }
                }
                is CalendarState.Selected.Interval.Complete -> {
                    // Tapping while a range is complete discards it and starts a fresh range at
                    // the tapped day.
                    CalendarState.Selected.Interval.Process(
                        start = selectedDate,
                    )
                }
            }
        },
    )
}

/**
 * Single-or-range mode: a selection is always complete, either one day or a range. The next tap
 * after a single day makes a range with it, and a range that spans days resets to a single day.
 */
@Composable
fun rememberCalendarIntervalOrOneState(
    minimumDay: LocalDate = LocalDate.now(),
    currentDay: LocalDate = minimumDay,
    maximumDay: LocalDate = minimumDay.plus(12, DateTimeUnit.MONTH),
    startMonth: YearMonth = minimumDay.yearMonth,
    endMonth: YearMonth = maximumDay.yearMonth,
    selectedRange: Pair<LocalDate, LocalDate?>? = null,
): CalendarState<CalendarState.Selected.IntervalOrOne> = remember {
    val selected =
        if (selectedRange != null) {
            // A pair with a null second date means a single selected day rather than a range.
            if (selectedRange.second != null) {
                CalendarState.Selected.IntervalOrOne.CompleteInterval(
                    start = selectedRange.first,
                    end = selectedRange.second!!
                )
            } else {
                CalendarState.Selected.IntervalOrOne.CompleteOne(
                    value = selectedRange.first,
                )
            }
        } else {
            CalendarState.Selected.IntervalOrOne.Empty
        }

    CalendarState(
        minimumDay = minimumDay,
        current = currentDay,
        maximumDay = maximumDay,
        startMonth = startMonth,
        endMonth = endMonth,
        defaultSelected = selected,
        emptySelected = CalendarState.Selected.IntervalOrOne.Empty,
        selectedRule = { currentSelected, selectedDate ->
            when (currentSelected) {
                CalendarState.Selected.IntervalOrOne.Empty -> {
                    CalendarState.Selected.IntervalOrOne.CompleteOne(selectedDate)
                }
                is CalendarState.Selected.IntervalOrOne.CompleteInterval -> {
                    // A range with start == end arises when a single day is tapped again; the next
                    // tap stretches it. Example: One(5th), tap 5th gives Interval(5th..5th), tap
                    // 9th gives Interval(5th..9th), tap 12th gives One(12th).
                    if (currentSelected.start == currentSelected.end) {
                        CalendarState.Selected.IntervalOrOne.CompleteInterval(
                            start = listOf(currentSelected.start, selectedDate).min(),
                            end = listOf(currentSelected.start, selectedDate).max(),
                        )
                    } else {
                        CalendarState.Selected.IntervalOrOne.CompleteOne(selectedDate)
                    }
                }
                is CalendarState.Selected.IntervalOrOne.CompleteOne -> {
                    CalendarState.Selected.IntervalOrOne.CompleteInterval(
                        start = listOf(currentSelected.value, selectedDate).min(),
                        end = listOf(currentSelected.value, selectedDate).max(),
                    )
                }
            }
        },
    )
}

/**
 * Produces one Calendar.Month per month in the inclusive startMonth..endMonth range, each read
 * against the receiver's current selection and bounds.
 */
internal fun CalendarState<*>.generateItems(): List<Calendar.Month> = (startMonth .. endMonth).iterator().asSequence().map { month ->
    fun daysUntil(from: DayOfWeek, to: DayOfWeek): Int {
        // Adding 7 keeps the difference non-negative before the modulo, e.g. from MONDAY (1) to
        // SUNDAY (7) gives (7 - 1 + 7) % 7 = 6.
        return (to.value - from.value + 7) % 7
    }

    // Splits the month into whole weeks starting on [week]; padding days get offsets outside the month.
    fun weeks(month: YearMonth, week: DayOfWeek = DayOfWeek.MONDAY, day: (YearMonth, Int) -> Calendar.Day): List<Calendar.Week> {
        // Count of leading padding days; e.g. a month starting on Wednesday with Monday-first
        // weeks gives 2.
        val daysBeforeFirst = daysUntil(week, month.atDay(1).dayOfWeek)

        // Trailing padding fills the last week: 31 days + 2 leading = 33, 33 % 7 = 5, so 2 days
        // are padded and the grid has 35 cells, i.e. 5 weeks.
        val endDay = (month.lengthOfMonth() + daysBeforeFirst) % 7
        val daysToPad = if (endDay != 0) 7 - endDay else 0

        // Cell index minus daysBeforeFirst gives offsets from the 1st, e.g. -2..32 above; offset 0
        // is the 1st, negatives fall in the previous month.
        return (0 until month.lengthOfMonth() + daysBeforeFirst + daysToPad)
            .chunked(7)
            .map { chunk -> chunk.map { day(month, it - daysBeforeFirst) } }
            .map(Calendar::Week)
    }

    fun previousMonth(month: YearMonth) = month.minusMonths(1)

    fun nextMonth(month: YearMonth) = month.plusMonths(1)

    // Caller only passes dates within start..end; a one-day range shows as a single selection,
    // otherwise the ends are IN and OUT and the days between are BODY.
    fun intervalDayState(date: LocalDate, start: LocalDate, end: LocalDate) =
        if (date == start && date == end) {
            Calendar.Day.State.OneSelected
        } else {
            Calendar.Day.State.IntervalSelected(
                type =
                    when (date) {
                        start -> Calendar.Day.State.IntervalSelected.Type.IN
                        end -> Calendar.Day.State.IntervalSelected.Type.OUT
                        else -> Calendar.Day.State.IntervalSelected.Type.BODY
                    },
            )
        }

    // Resolves one grid cell. The when checks are tried in order, so a padding day is always
    // Invisible and an out-of-bounds day is Disable even if it is selected.
    fun day(month: YearMonth, dayOffset: Int, state: CalendarState<*>): Calendar.Day {
        val day = month.atDay(1).plus(dayOffset, DateTimeUnit.DAY)
        val yearMonth = day.yearMonth
        val selected = state.selected

        val dayState =
            when {
                // Padding is at most 6 days on each side, so an offset can only reach the adjacent
                // months, never further.
                yearMonth == previousMonth(month) || yearMonth == nextMonth(month) -> {
                    Calendar.Day.State.Invisible
                }

                // Bounds are inclusive: minimumDay and maximumDay themselves stay selectable.
                day < state.minimumDay || day > state.maximumDay -> {
                    Calendar.Day.State.Disable
                }

                selected is CalendarState.Selected.One.Complete &&
                    day == selected.value -> {
                    Calendar.Day.State.OneSelected
                }

                // A range still in progress shows only its start, styled like a single selection.
                selected is CalendarState.Selected.Interval.Process &&
                    day == selected.start -> {
                    Calendar.Day.State.OneSelected
                }

                // Completed ranges mark every day from start through end, classified by
                // intervalDayState.
                selected is CalendarState.Selected.Interval.Complete &&
                    day >= selected.start &&
                    day <= selected.end -> {
                    intervalDayState(day, selected.start, selected.end)
                }

                selected is CalendarState.Selected.IntervalOrOne.CompleteInterval &&
                    day >= selected.start &&
                    day <= selected.end -> {
                    intervalDayState(day, selected.start, selected.end)
                }

                selected is CalendarState.Selected.IntervalOrOne.CompleteOne &&
                    day == selected.value -> {
                    Calendar.Day.State.OneSelected
                }

                // Today is marked only when no earlier check such as a bound or a selection
                // applied.
                day == LocalDate.now() -> {
                    Calendar.Day.State.Current
                }

                else -> {
                    Calendar.Day.State.Active
                }
            }

        return Calendar.Day(day, dayState)
    }

    Calendar.Month(
        yearMonth = month,
        weeks = weeks(month) { current, offset -> day(current, offset, this) },
    )
}.toList()
