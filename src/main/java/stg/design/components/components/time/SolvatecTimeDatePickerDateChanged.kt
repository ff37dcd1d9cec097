/*
 * Builds a LocalDate from the three selected wheel indices, taking the year and day by position in
 * their ranges and the month from the list, then passes it to onDateChanged.
 */
package stg.design.components.components.time

import androidx.compose.runtime.MutableIntState
import kotlin.ranges.IntRange
import kotlinx.datetime.LocalDate

internal suspend fun DatePickerDateChanged(
    years: IntRange,
    months: List<Int>,
    days: IntRange,
    onDateChanged: (date: LocalDate) -> Unit,
    selectedYearIndex: MutableIntState,
    selectedMonthIndex: MutableIntState,
    selectedDayIndex: MutableIntState,
) {
    // Positions are not values: with years 2000..2030 and year index 3, the year is 2003. An index
    // past a range's end makes elementAt throw, and LocalDate throws if that month lacks the day.
    val selectedDate: LocalDate = LocalDate(
        years.elementAt(index = selectedYearIndex.intValue),
        months[selectedMonthIndex.intValue],
        days.elementAt(index = selectedDayIndex.intValue),
    )

    onDateChanged.invoke(selectedDate)
}
