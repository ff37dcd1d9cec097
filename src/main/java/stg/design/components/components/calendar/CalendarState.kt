/*
 * Holds a calendar's selection and its list of month items as Compose state. The selection is one
 * of three modes (a single date, an interval, or either), each with its own empty and complete
 * variants. select passes the tapped date through the supplied rule, and clear resets to the empty
 * value. After each change, items is rebuilt by calling generateItems, and selectedMonthIndex
 * finds the month that should be shown.
 */
package stg.design.components.components.calendar

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.YearMonth
import stg.datetime.datetime.yearMonth

/**
 * The type parameter ties defaultSelected, emptySelected and selectedRule to one selection mode,
 * so the rule can only return a value of that mode.
 */
@Stable
class CalendarState<Selected : CalendarState.Selected>(
    internal val current: LocalDate,
    internal val minimumDay: LocalDate,
    internal val maximumDay: LocalDate,
    internal val startMonth: YearMonth,
    internal val endMonth: YearMonth,
    internal val defaultSelected: Selected,
    internal val emptySelected: Selected,
    private val selectedRule: (selected: Selected, selectedDate: LocalDate) -> Selected,
) {

    @Stable
    sealed interface Selected {
        /** The date the selection points at: the single value or the interval start, null when empty. */
        val selectedDate: LocalDate?
            get() = when (this) {
                // Every Empty variant maps to null, and an in-progress interval yields its start
                // because no end has been chosen yet.
                IntervalOrOne.Empty,
                Interval.Empty,
                One.Empty -> null

                is IntervalOrOne.CompleteInterval -> start
                is IntervalOrOne.CompleteOne -> value
                is Interval.Complete -> start
                is Interval.Process -> start
                is One.Complete -> value
            }

        @Stable
        sealed class One : Selected {
            @Stable
            data object Empty : One()

            @Stable
            data class Complete(val value: LocalDate) : One()
        }

        @Stable
        sealed class Interval : Selected {
            @Stable
            data object Empty : Interval()

            /**
             * An interval whose start is picked but whose end is not.
             */
            @Stable
            data class Process(val start: LocalDate) : Interval()

            @Stable
            data class Complete(val start: LocalDate, val end: LocalDate) : Interval()
        }

        @Stable
        sealed class IntervalOrOne : Selected {

            @Stable
            data object Empty : IntervalOrOne()

            @Stable
            data class CompleteOne(val value: LocalDate) : IntervalOrOne()

            @Stable
            data class CompleteInterval(val start: LocalDate, val end: LocalDate) :
                IntervalOrOne()
        }
    }

    /**
     * The backing state is private, so only select and clear can change the selection, and
     * composables reading selected recompose when it changes.
     */
    private var _selected by mutableStateOf(defaultSelected)
    val selected: Selected
        get() = _selected

    internal var items by mutableStateOf(generateItems())
        private set

    internal fun select(date: LocalDate) {
        // The rule receives the current selection and the tapped date and returns the replacement,
        // so each mode's transitions live outside this class.
        _selected = selectedRule(selected, date)
        // The items are rebuilt after the selection is replaced, so generateItems runs on the new
        // value.
        items = generateItems()
    }

    fun clear() {
        _selected = emptySelected
        items = generateItems()
    }

    /** Index of the month holding the selected date (or the current date), 0 if it is not listed. */
    internal val selectedMonthIndex: Int
        get() {
            val date = selected.selectedDate ?: current
            // The first month whose yearMonth matches wins, so a date in the third listed month
            // gives 2.
            return items.mapIndexed { index, month ->
                index to month.yearMonth
            }.firstOrNull { (_, yearMonth) ->
                yearMonth == date.yearMonth
            }?.first ?: 0
        }
}
