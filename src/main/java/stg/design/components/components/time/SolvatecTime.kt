/*
 * Bottom-sheet pickers for a time of day and a calendar date, built from index-driven Slider
 * wheels. Modal rounds the incoming hour and minute to the chosen gap, turns them into remembered
 * indices into the hour range and minute progression, and hands those states to ModalContent
 * inside a ModalSelect sheet. DatePicker keeps year, month and day as remembered index states. It
 * rebuilds the month list when the year changes and the day list when year or month changes, so
 * both stay inside minDate..maxDate. After each rebuild it moves the stored index to a valid entry
 * and reports the resulting date through onDateChanged.
 */
package stg.design.components.components.time

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.number
import stg.datetime.datetime.YearMonth
import stg.datetime.datetime.lengthOfMonth
import stg.design.components.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.theme.DesignSystemTheme

object SolvatecTime {

    /**
     * The starting selection comes from rounding hour and minute up to the gap and then finding
     * them in range and progression, with index 0 used when a value is absent. With gap FIVE the
     * default progression is 0, 5, …, 55; hour 9 and minute 58 become 10:00, which selects index
     * 10 of 0..23 and index 0 of the minutes.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
    @Composable
    fun Modal(
        title: String,
        description: String,
        positiveText: String,
        negativeText: String? = null,
        hour: Int,
        minute: Int,
        gap: MinuteGap = MinuteGap.ONE,
        range: IntRange = (0..23),
        progression: IntProgression = (0..59).step(gap.value),
        minuteScrollEnabled: Boolean = true,
        useNewScrollLogic: Boolean = false,
        onDismissRequest: () -> Unit,
        onPositiveClick: (hour: Int, minute: Int) -> Unit,
        onNegativeClick: () -> Unit = onDismissRequest,
    ) {
        val (normalizeHour, normalizeMinute) = roundToNearestGapMinutes(
            hour = hour,
            minute = minute,
            step = gap
        )

        // remember has no keys, so the index is worked out once per composition. Later changes to
        // hour, minute or range do not move the selection. indexOf gives -1 for an hour outside
        // range, which is replaced by 0.
        val hourIndexState = remember {
            range.indexOf(normalizeHour).let { if (it < 0) 0 else it }.let(::mutableIntStateOf)
        }

        val minuteIndexState = remember {
            // A custom progression that lacks the rounded minute starts on its first entry, for
            // example 45 in (0..30 step 15).
            progression.indexOf(normalizeMinute).let { if (it < 0) 0 else it }.let(::mutableIntStateOf)
        }

        // Both flags are created at this level and passed down, so ModalContent reads and writes
        // the same state objects across recompositions.
        val stopScrollingState = remember { mutableStateOf(false) }

        val isScrollingState = remember { mutableStateOf(false) }

        SolvatecBottomSheetDialogs.ModalSelect(
            onDismissRequest = onDismissRequest,
            content = {
                ModalContent(
                    title = title,
                    description = description,
                    hours = range,
                    minutes = progression,
                    minuteScrollEnabled = minuteScrollEnabled,
                    selectedHourIndexState = hourIndexState,
                    selectedMinuteIndexState = minuteIndexState,
                    stopScrollingState = stopScrollingState,
                    isScrollingState = isScrollingState,
                    negativeText = negativeText,
                    positiveText = positiveText,
                    useNewScrollLogic = useNewScrollLogic,
                    onPositiveClick = onPositiveClick,
                    onNegativeClick = onNegativeClick,
                )
            },
        )
    }

    /**
     * Rounds the given [minute] up to the nearest multiple of [step] minutes, carrying into [hour].
     *
     * @param hour The hour to normalize (0..23)
     * @param minute The minute to normalize (0..59)
     * @param step The minute interval to round to (e.g., 1, 5, 10)
     * @return A Pair of normalized (hour, minute)
     */
    private fun roundToNearestGapMinutes(
        hour: Int,
        minute: Int,
        step: MinuteGap
    ): Pair<Int, Int> {
        // Integer ceiling division: minute 58 with step 5 gives (58 + 4) / 5 = 12, times 5 = 60.
        // Minute 55 stays 55, and step ONE leaves every minute unchanged.
        val roundedMinutes = ((minute + step.value - 1) / step.value) * step.value

        // A rounded 60 carries one hour and wraps at midnight: hour 23, minute 58 and step 5 give
        // (23 + 1) % 24 = 0 and 60 % 60 = 0, so 00:00.
        val normalizedHour = (hour + roundedMinutes / 60) % 24
        val normalizedMinute = roundedMinutes % 60

        return normalizedHour to normalizedMinute
    }

    /**
     * ModalDateContent returns a composable lambda, and the trailing () invokes it immediately
     * inside the dynamic-height sheet's content.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ModalDate(
        title: String,
        initialDate: LocalDate,
        minDate: LocalDate,
        maxDate: LocalDate,
        onDateSelected: (date: LocalDate) -> Unit,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        SolvatecBottomSheetDialogs.ModalDynamicHeight(
            onDismissRequest = onDismissRequest,
            content = {
                ModalDateContent(
                    modifier = modifier,
                    title = title,
                    initialDate = initialDate,
                    minDate = minDate,
                    maxDate = maxDate,
                    onDateSelected = onDateSelected,
                )()
            },
        )
    }

    /**
     * Three wheels for day, month and year. The month and day lists are trimmed to
     * minDate..maxDate, and the current date is sent to onDateChanged once at first composition
     * and again whenever any selected index changes.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
    @Composable
    fun DatePicker(
        initialDate: LocalDate,
        minDate: LocalDate,
        maxDate: LocalDate,
        onDateChanged: (date: LocalDate) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Box(modifier = modifier) {
            // A 40dp rounded band drawn behind the centred row, sitting under the selected entries
            // of the three wheels.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(
                        color = DesignSystemTheme.colors.surface.light,
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius6),
                    ),
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Keyed on the bounds, so the year range and its labels are rebuilt only when
                // minDate or maxDate changes.
                val (yearRange, years) = remember(minDate, maxDate) {
                    val rng = (minDate.year..maxDate.year)
                    rng to rng.map(Int::toString)
                }

                val yearState = remember(initialDate) {
                    // Keyed on initialDate, so passing a new initial date resets the year
                    // selection. The month and day states below have no keys and keep their
                    // values.
                    mutableIntStateOf(yearRange.indexOf(initialDate.year))
                }

                // Month number n is expected at position n - 1 of this array, which the take and
                // drop calls below rely on.
                val months = stringArrayResource(R.array.months)
                // The number records which calendar month was picked, and the index is its
                // position in the current, possibly trimmed, list. Keeping both lets a year change
                // find the same month again at a different index.
                val monthNumberState = remember { mutableIntStateOf(initialDate.month.number) }
                val monthIndexState = remember { mutableIntStateOf(initialDate.month.number - 1) }
                val monthStep = 1 // should always be 1

                // Recomputed only when the year index changes.
                val (monthNumbers, monthNames) = remember(yearState.intValue) {
                    val isSameYearAsMin = minDate.year == yearRange.elementAt(yearState.intValue)
                    val isSameYearAsMax = maxDate.year == yearRange.elementAt(yearState.intValue)

                    when {
                        // When minDate and maxDate share a year, this branch wins and the list
                        // runs from minDate's month through maxDate's month.
                        isSameYearAsMin -> {
                            val start = minDate.month.number
                            val end = if (isSameYearAsMax) maxDate.month.number else 12
                            val monthNumberRange = (start..end step monthStep).toList()
                            // For minDate in March and maxDate in June of the same year, take(6)
                            // keeps January to June and drop(2) leaves March to June, paired with
                            // numbers [3, 4, 5, 6].
                            monthNumberRange to months.take(end).drop(start - 1)
                        }

                        isSameYearAsMax -> {
                            val end = maxDate.month.number
                            val monthNumberRange = (1..end step monthStep).toList()
                            monthNumberRange to months.take(end)
                        }

                        else -> {
                            val monthNumberRange = (1..12 step monthStep).toList()
                            monthNumberRange to months.toList()
                        }
                    }.also {
                        // The stored index is kept when it still points at the remembered month.
                        // Otherwise it is searched for by number. Example: November (index 10) in
                        // a middle year, then the year changes to the max year with June:
                        // getOrNull(10) is null and 11 is not found, so lastIndex 5 selects June.
                        // In the min year a missing month falls to index 0, the first allowed
                        // month.
                        val numbers = it.first
                        val currentMonthNumber = numbers.getOrNull(monthIndexState.intValue)
                        if (currentMonthNumber == null || monthNumberState.intValue != currentMonthNumber) {
                            val idx = numbers.indexOf(monthNumberState.intValue).let { idx ->
                                if (idx < 0) {
                                    if (isSameYearAsMin) 0 else numbers.lastIndex
                                } else {
                                    idx
                                }
                            }
                            monthIndexState.intValue = idx
                        }
                        // Keeps the month number in step with the index after clamping, so the
                        // next year change compares against the month actually shown.
                        monthNumberState.intValue = numbers.get(monthIndexState.intValue)
                    }
                }

                // Same number-and-index pair as for months, so a day number survives month changes
                // where it is still valid.
                val dayState = remember { mutableIntStateOf(initialDate.dayOfMonth) }
                val dayIndexState = remember { mutableIntStateOf(initialDate.dayOfMonth - 1) }
                val dayStep = 1 // should always be 1

                val (dayRange, days) = remember(
                    yearState.intValue,
                    monthIndexState.intValue
                ) {
                    // Length of the selected month in the selected year, used as the upper limit
                    // whenever no bound cuts the range.
                    val lengthOfMonth = YearMonth(
                        year = yearRange.elementAt(yearState.intValue),
                        month = Month(monthNumbers[monthIndexState.intValue]),
                    ).lengthOfMonth()
                    // Whether the day range is cut by minDate or maxDate
                    var isBounded = true

                    // The min branch applies only if minDate's day exists in this month, and may
                    // also cap at maxDate's day when both bounds fall in the same month. The max
                    // branch is taken only when maxDate's day is below the month length, since
                    // otherwise the full month is the same list.
                    when {
                        yearRange.elementAt(yearState.intValue) == minDate.year &&
                                monthNumbers[monthIndexState.intValue] == minDate.month.number &&
                                minDate.dayOfMonth <= lengthOfMonth -> {
                            val min = minDate.dayOfMonth
                            val max = if (yearRange.elementAt(yearState.intValue) == maxDate.year &&
                                monthNumbers[monthIndexState.intValue] == maxDate.month.number
                            ) maxDate.dayOfMonth else lengthOfMonth
                            (min..max step dayStep)
                        }

                        yearRange.elementAt(yearState.intValue) == maxDate.year &&
                                monthNumbers[monthIndexState.intValue] == maxDate.month.number &&
                                maxDate.dayOfMonth < lengthOfMonth -> {
                            (1..maxDate.dayOfMonth step dayStep)
                        }

                        else -> {
                            // Marks the full-month case, where an out-of-range day falls back to
                            // the last day rather than the first.
                            isBounded = false
                            (1..lengthOfMonth step dayStep)
                        }
                    }.let { rng ->
                        val dayRange = rng.toList()
                        // Example: day 31 selected, then a 28-day month: getOrNull(30) is null and
                        // 31 is not found, so the unbounded list gives lastIndex 27, which is day
                        // 28. In a bounded list the fallback is index 0, the first allowed day.
                        val currentDay = dayRange.getOrNull(dayIndexState.intValue)
                        if (currentDay == null || dayState.intValue != currentDay) {
                            val idx = dayRange.indexOf(dayState.intValue).let { idx ->
                                if (idx < 0) {
                                    if (isBounded) 0 else dayRange.lastIndex
                                } else {
                                    idx
                                }
                            }
                            dayIndexState.intValue = idx
                        }
                        dayState.intValue = dayRange[dayIndexState.intValue]
                        // Returns the progression itself, which the effect and the day slider
                        // index into, together with its labels.
                        rng to rng.map(Int::toString)
                    }
                }

                // The list values are read from this composition, which has already recomputed
                // them for the new keys, so the date built here uses the reconciled indices.
                LaunchedEffect(dayIndexState.intValue, monthIndexState.intValue, yearState.intValue) {
                    onDateChanged.invoke(
                        LocalDate(
                            year = yearRange.elementAt(yearState.intValue),
                            month = Month(monthNumbers[monthIndexState.intValue]),
                            dayOfMonth = dayRange.elementAt(dayIndexState.intValue),
                        )
                    )
                }

                val yearIndex = yearState.intValue
                val monthIndex = monthIndexState.intValue
                val dayIndex = dayIndexState.intValue

                // Writes the day number as well as the index, so a later month or year change can
                // look the same day up again.
                Slider(
                    selectedIndex = dayIndex,
                    values = days,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(weight = 0.5f),
                    onSelectedIndexChange = { index ->
                        dayState.intValue = dayRange.elementAt(index)
                        dayIndexState.intValue = index
                    },
                ) {
                }

                // Stores the calendar month number alongside the index for the same lookup when
                // the year changes.
                Slider(
                    selectedIndex = monthIndex,
                    values = monthNames,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(weight = 0.5f),
                    onSelectedIndexChange = { index ->
                        monthNumberState.intValue = monthNumbers[index]
                        monthIndexState.intValue = index
                    },
                ) {
                }

                // Only the index is stored, and the month and day lists above recompute because
                // they are keyed on it.
                Slider(
                    selectedIndex = yearIndex,
                    values = years,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(weight = 0.5f),
                    onSelectedIndexChange = { yearState.intValue = it },
                ) {
                }
            }
        }
    }

    /**
     * Used both as the rounding step and as the minute progression's step. Each value divides 60,
     * so the default progression ends at 60 minus the gap, for example 50 for TEN.
     */
    enum class MinuteGap(internal val value: Int) {
        ONE(1), FIVE(5), TEN(10)
    }
}
