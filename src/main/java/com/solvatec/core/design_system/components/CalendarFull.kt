/*
 * Shows a full-screen date picker: CalendarFull creates one remembered CalendarState and places a
 * top bar, a confirm button in a bottom sheet and a scrolling list of months around it. A tap on a
 * day goes to CalendarState.setSelectedDay. The code then reads calendarUiState back, reports the
 * start date (and the end date, if there is one) through onSelectDate, and calls onBackPressed.
 * Each month shows a header, a weekday row and its weeks. A week that overlaps the selection gets
 * a Canvas-drawn pill behind its cells. getOffsetAndSize places the pill using the same cell
 * width, gap and start padding that lay out the rows, so the layout and the pill math must change
 * together.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import com.solvatec.core.design_system.R
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.calendarNumber
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format
import stg.datetime.datetime.monthWeeksCount
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.plusYears
import stg.datetime.datetime.setZeroDayTime

/**
 * Upper limit for a day cell's width. Calendar shrinks cells below this when the screen is too
 * narrow to fit seven cells plus eight gaps.
 */
val CELL_WIDTH = 48.dp

/**
 * Horizontal gap between cells and vertical gap between week rows. It is also the unit for the
 * side margins in Calendar's width math and for the pill offsets in getOffsetAndSize.
 */
val CELL_PADDING = 8.dp

/**
 * Custom semantics key that holds whether a day lies in the selected period. Day and DayDisable
 * write it so that semantics-based tooling can read each cell's selection status.
 */
val DayStatusKey = SemanticsPropertyKey<Boolean>("DayStatusKey")
/**
 * Delegated property on the semantics receiver. Assigning it stores the Boolean under
 * DayStatusKey.
 */
var SemanticsPropertyReceiver.dayStatusProperty by DayStatusKey

/**
 * Entry point of the picker. Both date defaults call LocalDateTime.now() at each call, so
 * startDate defaults to two years from the moment of the call.
 */
@Composable
fun CalendarFull(
    mode: CalendarMode = CalendarMode.SINGLETON,
    scrollToItem: ScrollToItem = ScrollToItem.CHECK_NULL,
    minDate: LocalDateTime? = null,
    maxDate: LocalDateTime? = null,
    startDate: LocalDateTime? = LocalDateTime.now().plusYears(2),
    checkInDate: LocalDateTime? = LocalDateTime.now(),
    onSelectDate: (Pair<LocalDateTime, LocalDateTime?>) -> Unit,
    onBackPressed: () -> Unit,
) {
    // remember has no keys, so the state is built once. Later changes to mode, checkInDate,
    // minDate, maxDate or startDate are ignored while this composable stays in composition.
    val calendarState = remember {
        CalendarState(
            mode = mode,
            checkInDate = checkInDate,
            checkOutDate = null,
            // Without bounds the calendar runs from today to startDate.
            maxDate = maxDate ?: startDate ?: LocalDateTime.now(),
            minDate = minDate ?: LocalDateTime.now(),
        )
    }

    // The sheet starts collapsed with a peek height of 0dp, so the confirm bar stays hidden until
    // something expands the sheet. The code here never expands it.
    val sheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed,
    )

    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(sheetState)

    BottomSheetScaffold(
        sheetContent = {
            CalendarBottomBar(
                state = calendarState,
                onSelectDate = onSelectDate,
            )
        },
        scaffoldState = bottomSheetScaffoldState,
        topBar = {
            CalendarTopAppBar(
                onBackPressed = { onBackPressed() },
            )
        },
        sheetPeekHeight = 0.dp,
        backgroundColor = SolvatecTheme.colors.primary,
    ) {
        // setSelectedDay must run before calendarUiState is read, so the read sees this click. If
        // both dates are set, the pair is reported; if only a start date is set, (start, null) is
        // reported; if neither is set, nothing is reported. onBackPressed runs after every click
        // in all three cases.
        Calendar(
            scrollToItem = scrollToItem,
            calendarState = calendarState,
            onDayClicked = { dateClicked ->
                calendarState.setSelectedDay(dateClicked)
                val selectedDates = calendarState.calendarUiState.value

                if (selectedDates.selectedStartDate != null && selectedDates.selectedEndDate != null) {
                    onSelectDate(Pair(selectedDates.selectedStartDate, selectedDates.selectedEndDate))
                } else if (selectedDates.selectedStartDate != null) {
                    onSelectDate(Pair(selectedDates.selectedStartDate, null))
                }

                onBackPressed()
            },
        )
    }
}

/**
 * Confirm button inside the bottom sheet. It stays disabled until a start date exists, and its
 * label puts uiState.selectedDatesFormatted into a string resource and upper-cases it.
 */
@Composable
private fun CalendarBottomBar(
    state: CalendarState,
    onSelectDate: (Pair<LocalDateTime, LocalDateTime?>) -> Unit,
) {
    val uiState = state.calendarUiState.value

    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
    ) {
        val enableButton = uiState.selectedStartDate != null

        SolvatecUnelevatedButton(
            onClick = {
                uiState.selectedStartDate?.let { selectedStartDate ->
                    uiState.selectedEndDate?.let { selectedEndDate ->
                        onSelectDate(Pair(selectedStartDate, selectedEndDate))
                        // Leaves the onClick lambda so the (start, null) call below is skipped
                        // when an end date exists.
                        return@SolvatecUnelevatedButton
                    }

                    // Reached only when a start date exists and the end date is null.
                    onSelectDate(Pair(selectedStartDate, null))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enableButton,
            content = {
                Text(
                    text = stringResource(R.string.design_system_calendar_full_select, uiState.selectedDatesFormatted).uppercase(),
                    color = SolvatecTheme.colors.text.white,
                    style = SolvatecTheme.typography.subTitle1,
                )
            },
        )
    }
}

/**
 * Header above the month list: a small bar that calls onBackPressed when tapped, the title, then a
 * full-width 1dp divider.
 */
@Composable
private fun CalendarTopAppBar(
    onBackPressed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 12.dp,
                    end = 0.dp,
                    bottom = 8.dp,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // This 24×3dp bar is the only clickable element in the header, and tapping it invokes
            // onBackPressed.
            Divider(
                modifier = Modifier
                    .size(width = 24.dp, height = 3.dp)
                    .background(SolvatecTheme.colors.secondary)
                    .clip(solvatecShapes.small)
                    .clickable { onBackPressed() },
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 20.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.design_system_calendar_full_title),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4,
            )
        }

        Spacer(12.dp)

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SolvatecTheme.colors.secondary),
        )
    }
}

/**
 * Scrolling list of months, sized to the screen. scrollToItem chooses which month index the list
 * jumps to.
 */
@Composable
fun Calendar(
    scrollToItem: ScrollToItem,
    calendarState: CalendarState,
    onDayClicked: (LocalDateTime) -> Unit,
) {
    val listState = rememberLazyListState()

    // Holds the LazyColumn index to scroll to. The key of the LaunchedEffect below reads it.
    val itemWasClicked = remember { mutableIntStateOf(0) }

    // This runs on every recomposition, so CHECK_IN and CHECK_OUT recompute the index each time.
    // Writing an unchanged value keeps the effect key equal and does not scroll again.
    when (scrollToItem) {
        ScrollToItem.CHECK_IN -> {
            // The index is the month count from now to the check-in date, as given by
            // countMonthBetweenDate. A null check-in date gives 0.
            itemWasClicked.intValue = calendarState.checkInDate?.let { checkInDate ->
                calendarState.countMonthBetweenDate(LocalDateTime.now(), checkInDate)
            } ?: 0
        }
        ScrollToItem.CHECK_OUT -> {
            // Needs both the check-in and check-out dates, and counts months from check-in to
            // check-out, not from now. If either date is null, the index is 0.
            itemWasClicked.intValue = calendarState.checkInDate?.let { checkInDate ->
                calendarState.checkOutDate?.let { checkOutDate ->
                    calendarState.countMonthBetweenDate(checkInDate, checkOutDate)
                }
            } ?: 0
        }
        // Leaves the index unchanged. The expression's value is discarded.
        ScrollToItem.CHECK_NULL -> {
            itemWasClicked.intValue
        }
    }

    val uiState = calendarState.calendarUiState.value
    // The selected-day count is also used below as the animation length in milliseconds.
    val numberOfDaysSelected = uiState.numberSelectedDays.toInt()

    val windowWidth = LocalConfiguration.current.screenWidthDp.dp
    // Reserves eight gaps (two side margins plus six between cells). At 360dp: (360 − 64) / 7 ≈
    // 42.29dp, which is below 48dp. At 420dp: (420 − 64) / 7 ≈ 50.86dp, which is capped at 48dp.
    val cellWidth = min(CELL_WIDTH, ((windowWidth - (CELL_PADDING * 8)) / 7))
    // Cells are 87% as tall as they are wide, so a 48dp cell is about 41.76dp tall.
    val cellHeight = cellWidth.times(0.87f)
    // Centres seven cells and six gaps. At 420dp: (420 − (336 + 48)) / 2 = 18dp. At 360dp: (360 −
    // (296 + 48)) / 2 = 8dp, which equals CELL_PADDING because the shrunk width already reserved
    // those margins.
    val startPadding = (windowWidth - ((min(cellWidth, CELL_WIDTH) * 7) + (CELL_PADDING * 6))) / 2

    // The Animatable is rebuilt from 0 whenever the selected-day count changes, so the effect
    // below always animates from the beginning.
    val selectedAnimationPercentage = remember(numberOfDaysSelected) { Animatable(0f) }

    LaunchedEffect(numberOfDaysSelected) {
        if (uiState.hasSelectedDates) {
            // The duration equals the selected-day count clamped to 0..2000ms, so a 5-day
            // selection animates for 5ms. The easing curve (0, 1, 0, 1) rises almost at once and
            // then settles.
            selectedAnimationPercentage.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = numberOfDaysSelected.coerceAtLeast(0).coerceAtMost(2_000),
                    easing = CubicBezierEasing(0f, 1f, 0f, 1f),
                ),
            )
        }
    }

    // Keyed on the target index, so the list jumps without animation on first composition and
    // again whenever the index changes.
    LaunchedEffect(itemWasClicked.intValue) {
        listState.scrollToItem(index = itemWasClicked.intValue)
    }

    LazyColumn(
        modifier = Modifier.padding(0.dp),
        state = listState,
    ) {
        // One item per entry of listMonths. Every month gets the same uiState and cell metrics.
        items(calendarState.listMonths.size) { monthIndex ->
            ItemCalendarMonth(
                state = uiState,
                onDayClicked = onDayClicked,
                month = calendarState.listMonths[monthIndex],
                cellWidth = cellWidth,
                cellHeight = cellHeight,
                startPadding = startPadding,
            )
        }

        // Empty trailing item with a fixed key. It emits no content.
        item(key = "bottomSpacer") {
        }
    }
}

/**
 * Renders one month: a header, the weekday row, then for each week an optional selection pill
 * followed by the week's row of cells and a spacer.
 */
@Composable
private fun ItemCalendarMonth(
    state: CalendarUiState,
    onDayClicked: (LocalDateTime) -> Unit,
    month: Month,
    cellWidth: Dp,
    cellHeight: Dp,
    startPadding: Dp,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val modifier = Modifier.padding(
            start = 24.dp,
            top = 26.dp,
            end = 24.dp,
            bottom = 8.dp,
        )

        // Looks up the name resource by comparing MonthOfYear.month with the month number. If
        // nothing matches, the name is an empty string.
        val monthName =
            MonthOfYear.entries.find { it.month == month.yearMonth.monthNumber }?.monthName
                ?.let {
                    stringResource(it)
                } ?: ""
        // The year is shown only for months outside the current year. Otherwise the header text is
        // the month name followed by a space.
        val year = LocalDateTime.now().year
        MonthHeader(
            modifier = modifier,
            month = monthName,
            year = if (year != month.yearMonth.year) month.yearMonth.year.toString() else "",
        )

        val centeredRowModifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)

        DaysOfWeek(
            modifier = centeredRowModifier,
            cellWidth = cellWidth,
            cellHeight = cellHeight,
            startPadding = startPadding,
        )

        for (week in month.weeks) {
            // The Canvas in WeekSelectionPill sets only its width, so it takes no height in the
            // Column. Its drawing spills down over the Week row composed right after it, and that
            // row paints on top of the pill.
            if (state.hasSelectedPeriodOverlap(week.firstDay, week.lastDay)) {
                WeekSelectionPill(
                    week = week,
                    currentWeekStart = week.firstDay,
                    state = state,
                    cellWidth = cellWidth,
                    cellHeight = cellHeight,
                    startPadding = startPadding,
                )
            }

            Week(
                calendarUiState = state,
                week = week,
                onDayClicked = onDayClicked,
                modifier = centeredRowModifier,
                cellWidth = cellWidth,
                cellHeight = cellHeight,
                startPadding = startPadding,
            )
            // The vertical gap between week rows equals the horizontal gap between cells.
            Spacer(modifier = Modifier.height(CELL_PADDING))
        }
    }
}

/**
 * The empty clearAndSetSemantics block removes the header text from the accessibility tree.
 */
@Composable
fun MonthHeader(
    modifier: Modifier = Modifier,
    month: String,
    year: String,
) {
    Row(
        modifier = modifier.clearAndSetSemantics { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = "$month $year",
            style = SolvatecTheme.typography.h3,
        )
    }
}

/**
 * Row of weekday headings that uses the same start padding and cell size as Week, so its columns
 * line up with the day cells.
 */
@Composable
fun DaysOfWeek(
    modifier: Modifier = Modifier,
    cellWidth: Dp,
    cellHeight: Dp,
    startPadding: Dp,
) {
    Row(
        modifier = modifier.padding(horizontal = startPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (day in DaysOfWeek.entries) {
            DayOfWeekHeading(
                day = stringResource(day.dayName),
                cellWidth = cellWidth,
                cellHeight = cellHeight,
            )

            // Puts a gap after every entry except SUNDAY. When SUNDAY is the last entry, this
            // gives six gaps, as Week does.
            if (day != DaysOfWeek.SUNDAY) {
                Spacer(modifier = Modifier.width(CELL_PADDING))
            }
        }
    }
}

/**
 * Lays out seven slots starting at week.firstDay. A day in the week's month and within [minDate,
 * maxDate] becomes a clickable Day. A day in the month but out of that range becomes a DayDisable.
 * A day from another month becomes an empty box of the same size, which keeps the columns aligned.
 */
@Composable
fun Week(
    calendarUiState: CalendarUiState,
    week: Week,
    onDayClicked: (LocalDateTime) -> Unit,
    modifier: Modifier = Modifier,
    cellWidth: Dp,
    cellHeight: Dp,
    startPadding: Dp,
) {
    // Times are zeroed here and on the selected dates, so the endpoint and in-range checks compare
    // whole days.
    var currentDate = week.firstDay.setZeroDayTime()

    val startDate = calendarUiState.selectedStartDate?.setZeroDayTime()
    val endDate = calendarUiState.selectedEndDate?.setZeroDayTime()

    Box(
        modifier = Modifier,
    ) {
        Row(
            modifier = modifier.padding(horizontal = startPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (day in 0..6) {
                if (currentDate.month == week.yearMonth.month) {
                    val minDate = calendarUiState.minDate
                    val maxDate = calendarUiState.maxDate
                    if (currentDate >= minDate && currentDate <= maxDate) {
                        // Endpoints get the accent colour with white text. Days strictly between
                        // the two endpoints get tertiary. All others get secondary. With only a
                        // start date set, only that day is highlighted.
                        val (containerColor, textColor) = if (currentDate == startDate || currentDate == endDate) {
                            SolvatecTheme.colors.accent to SolvatecTheme.colors.text.white
                        } else if (startDate != null && endDate != null) {
                            if (currentDate > startDate && currentDate < endDate) {
                                SolvatecTheme.colors.tertiary to SolvatecTheme.colors.text.primary
                            } else {
                                SolvatecTheme.colors.secondary to SolvatecTheme.colors.text.primary
                            }
                        } else {
                            SolvatecTheme.colors.secondary to SolvatecTheme.colors.text.primary
                        }

                        Day(
                            day = currentDate,
                            calendarState = calendarUiState,
                            onDayClicked = onDayClicked,
                            month = week.yearMonth,
                            cellWidth = cellWidth,
                            cellHeight = cellHeight,
                            containerColor = containerColor,
                            textColor = textColor,
                        )
                    } else {
                        DayDisable(
                            day = currentDate,
                            calendarState = calendarUiState,
                            month = week.yearMonth,
                            cellWidth = cellWidth,
                            cellHeight = cellHeight,
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier.size(
                            width = cellWidth,
                            height = cellHeight,
                        ),
                    )
                }

                // The date advances in every branch, so the slot index and the date stay in step.
                currentDate = currentDate.plusDays(1)

                // Six gaps between seven cells, matching the width math in Calendar.
                if (day < 6) {
                    Spacer(modifier = Modifier.width(CELL_PADDING))
                }
            }
        }
    }
}

/**
 * Draws one rectangle behind the selected cells of a week. getOffsetAndSize gives its position and
 * width. Corners are squared where the selection crosses into the previous or next month, and
 * rounded otherwise.
 */
@Composable
fun WeekSelectionPill(
    week: Week,
    currentWeekStart: LocalDateTime,
    state: CalendarUiState,
    cellWidth: Dp,
    cellHeight: Dp,
    startPadding: Dp,
    color: Color = SolvatecTheme.colors.tertiary,
) {
    val monthWeeksCount = week.yearMonth.monthWeeksCount()
    val numberOfSelectedDays = state.getNumberSelectedDaysInWeek(currentWeekStart, week.yearMonth)
    val offsetSelectedDays = state.selectedStartOffset(currentWeekStart, week.yearMonth)

    // Canvas draws in pixels, so every Dp value is converted with the current density first.
    val cellWidthPx = with(LocalDensity.current) { cellWidth.toPx() }
    val cellHeightPx = with(LocalDensity.current) { cellHeight.toPx() }
    val selectedCornerRadius = with(LocalDensity.current) { 4.dp.toPx() }
    val startPaddingPx = with(LocalDensity.current) { startPadding.toPx() }
    val cellPaddingPx = with(LocalDensity.current) { CELL_PADDING.toPx() }

    Canvas(
        modifier = Modifier
            .fillMaxWidth(),
    ) canvas@{
        val (selectedDayOffset, selectedDaySize) = getOffsetAndSize(
            state,
            currentWeekStart,
            week,
            cellWidthPx,
            startPaddingPx,
            cellPaddingPx,
        )

        with(drawContext.transform) {
            val xOffset = when {
                // For a backwards animation, the whole canvas is shifted left by the pill's own
                // width before drawing.
                state.animateDirection?.isBackwards == true -> -selectedDaySize
                else -> 0f
            }
            translate(left = xOffset)

            try {
                this@canvas.drawRoundRect(
                    color = color,
                    topLeft = selectedDayOffset,
                    size = Size(selectedDaySize, cellHeightPx),
                    cornerRadius = kotlin.run {
                        // With no end date, the corners are always rounded.
                        val endDate = state.selectedEndDate ?: return@run CornerRadius(selectedCornerRadius)

                        // The pill continues from the previous month: no rounded corners.
                        when {
                            // Applies only to a month's first week when that week starts in
                            // another month. The corners are squared only if the computed first
                            // selected day differs from the zeroed start date, that day's month
                            // differs from the start date's month, and the start differs from the
                            // end.
                            week.number == 0 && week.firstDay.month != week.lastDay.month -> {
                                val currentSelectedStartDay = week.firstDay.plusDays(offsetSelectedDays.toLong())
                                val stateSelectedStartDate = state.selectedStartDate?.setZeroDayTime()
                                val weekFirstDaySelectedStartDayIsNotEqual = currentSelectedStartDay != stateSelectedStartDate
                                val monthIsNotEqual = currentSelectedStartDay.month != state.selectedStartDate?.month
                                val endDateNotEqual = state.selectedStartDate != endDate.setZeroDayTime()

                                if (weekFirstDaySelectedStartDayIsNotEqual && monthIsNotEqual && endDateNotEqual) {
                                    return@run CornerRadius.Zero
                                }
                            }
                        }

                        // The pill continues into the next month: no rounded corners.
                        when {
                            week.number == monthWeeksCount - 1 && week.firstDay.month != week.lastDay.month -> {
                                // Last selected day in this week: firstDay plus the selected count
                                // minus one.
                                val currentEndWeekDay = week.firstDay.plusDays(numberOfSelectedDays - 1L)
                                val endDateNotEqualCurrentEndWeekDay = currentEndWeekDay != endDate.setZeroDayTime()
                                val currentSelectedStartDay = week.firstDay.plusDays(offsetSelectedDays.toLong())
                                val endDateMonthIsNotEqual = currentSelectedStartDay.month != endDate.month
                                val endDateNotEqual = state.selectedStartDate != endDate.setZeroDayTime()

                                when {
                                    endDateNotEqualCurrentEndWeekDay
                                        && endDateMonthIsNotEqual
                                        && endDateNotEqual -> {
                                        return@run CornerRadius.Zero
                                    }
                                }
                            }
                        }

                        // No continuation case matched, so the pill gets 4dp rounded corners.
                        CornerRadius(selectedCornerRadius)
                    },
                )
            } finally {
                // Undoes the shift in finally, so later drawing in this scope is not offset, even
                // if drawRoundRect throws.
                translate(left = -xOffset)
            }
        }
    }
}

/**
 * Weekday label with the same size as a day cell, so the headings line up with the columns. Its
 * primary background matches the scaffold background.
 */
@Composable
fun DayOfWeekHeading(
    day: String,
    cellWidth: Dp,
    cellHeight: Dp,
) {
    DayContainer(
        width = cellWidth,
        height = cellHeight,
        containerColor = SolvatecTheme.colors.primary,
    ) {
        Text(
            text = day.uppercase(),
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(Alignment.CenterVertically),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.calendarNumber,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shared cell wrapper that applies the size, tap handling, accessibility semantics and background
 * colour, in that order.
 */
@Composable
private fun DayContainer(
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    selected: Boolean = false,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    containerColor: Color = SolvatecTheme.colors.secondary,
    contentDescription: String? = null,
    content: @Composable () -> Unit,
) {
    // State description that accessibility services read for the cell: "Select" when the day is in
    // the selected period, "Not select" otherwise.
    val onClickLabel = if (selected) "Select" else "Not select"

    // A new key on every composition restarts the tap detector with the current onClick.
    val selectableModifier = modifier
        .size(width, height)
        .pointerInput(Any()) { detectTapGestures { onClick() } }
        .then(
            if (!enabled) {
                // Disabled cells get an empty cleared semantics block and no accessibility action.
                // The tap detector stays attached, but DayDisable passes no onClick, so the
                // default empty lambda runs.
                modifier.clearAndSetSemantics { }
            } else {
                // Enabled cells expose the state description and an accessibility click that calls
                // onClick and reports it as handled.
                modifier.semantics {
                    this.stateDescription = onClickLabel

                    // This attaches a click label and an action. Taps are handled by pointerInput;
                    // accessibility services activate the cell through this semantics action.
                    onClick(label = contentDescription, action = { onClick.invoke(); true })
                }
            },
        )
        .background(containerColor)

    Box(
        modifier = selectableModifier,
    ) {
        content()
    }
}

/**
 * Clickable day cell. The parent Week chooses its colours from the selection, and a tap passes
 * this day to onDayClicked.
 */
@Composable
fun Day(
    day: LocalDateTime,
    calendarState: CalendarUiState,
    onDayClicked: (LocalDateTime) -> Unit,
    month: LocalDateTime,
    modifier: Modifier = Modifier,
    cellWidth: Dp,
    cellHeight: Dp,
    containerColor: Color,
    textColor: Color,
) {
    val isDateInSelectedPeriod = calendarState.isDateInSelectedPeriod(day)

    DayContainer(
        modifier = modifier
            .semantics {
                // Spoken text is the month name (lower-cased, then capitalised for the current
                // locale), the day number, and the year taken from the month parameter.
                this.text = AnnotatedString(
                    month.format("MMMM").lowercase().capitalize(Locale.current) +
                        " ${day.dayOfMonth} " +
                        "${month.year}",
                )
                // Marks whether this day lies in the selected period, using the DayStatusKey
                // property.
                this.dayStatusProperty = isDateInSelectedPeriod
            }
            .clip(RoundedCornerShape(6.dp)),
        width = cellWidth,
        height = cellHeight,
        selected = isDateInSelectedPeriod,
        onClick = { onDayClicked(day) },
        containerColor = containerColor,
        contentDescription = "Select",
    ) {
        // The number's own semantics are cleared, so screen readers hear only the cell's composite
        // text.
        Text(
            text = "${day.dayOfMonth}",
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
                .clearAndSetSemantics { },
            color = textColor,
            style = SolvatecTheme.typography.calendarNumber,
        )
    }
}

/**
 * Out-of-range day cell. It matches Day's layout and semantics text, but is disabled, has no click
 * handler and uses a background faded to 40% alpha.
 */
@Composable
fun DayDisable(
    day: LocalDateTime,
    calendarState: CalendarUiState,
    month: LocalDateTime,
    modifier: Modifier = Modifier,
    cellWidth: Dp,
    cellHeight: Dp,
    containerColor: Color = SolvatecTheme.colors.secondary.copy(alpha = 0.4f),
    textColor: Color = SolvatecTheme.colors.text.secondary,
) {
    val isDateInSelectedPeriod = calendarState.isDateInSelectedPeriod(day)

    DayContainer(
        modifier = modifier
            .semantics {
                this.text = AnnotatedString(
                    month.format("MMMM").lowercase().capitalize(Locale.current) +
                        " ${day.dayOfMonth} " +
                        "${month.year}",
                )
                this.dayStatusProperty = isDateInSelectedPeriod
            }
            .clip(RoundedCornerShape(6.dp)),
        width = cellWidth,
        height = cellHeight,
        selected = isDateInSelectedPeriod,
        enabled = false,
        containerColor = containerColor,
    ) {
        Text(
            text = "${day.dayOfMonth}",
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
                .clearAndSetSemantics { },
            color = textColor,
            style = SolvatecTheme.typography.calendarNumber,
        )
    }
}

/**
 * Returns the pill's top-left offset and width in pixels. Example with cell 100px, gap 20px, edge
 * 40px, 3 selected days and start offset 2: the width is 3 × 120 − 20 = 340 (three cells and two
 * gaps). The x position is 2 × 120 + 40 = 280, the third cell's left edge. In the continuation
 * cases, the width is 3 × 120 − 40 = 320.
 */
private fun getOffsetAndSize(
    state: CalendarUiState,
    currentWeekStartDate: LocalDateTime,
    week: Week,
    widthPerDayPx: Float,
    edgePaddingPx: Float,
    paddingPx: Float,
): Pair<Offset, Float> {
    val monthWeeksCount = week.yearMonth.monthWeeksCount()
    val numberOfSelectedDays = state.getNumberSelectedDaysInWeek(currentWeekStartDate, week.yearMonth)
    val offsetSelectedDays = state.selectedStartOffset(currentWeekStartDate, week.yearMonth)

    // First selected day within this week, counted from the week's first day.
    val currentSelectedStartDay = week.firstDay.plusDays(offsetSelectedDays.toLong())
    // Last selected day within this week.
    val currentEndWeekDay = week.firstDay.plusDays(numberOfSelectedDays - 1L)
    // False when the raw start date equals the zeroed end date.
    val endDateNotEqual = state.selectedStartDate != state.selectedEndDate?.setZeroDayTime()

    // The selection started in the previous month and runs into this month's first week.
    val continuesFromPreviousMonth = week.number == 0 &&
        week.firstDay.month != week.lastDay.month &&
        currentSelectedStartDay != state.selectedStartDate?.setZeroDayTime() &&
        currentSelectedStartDay.month != state.selectedStartDate?.month &&
        endDateNotEqual

    // The selection runs from this month's last week into the next month.
    val continuesToNextMonth = week.number == monthWeeksCount - 1 &&
        week.firstDay.month != week.lastDay.month &&
        currentEndWeekDay != state.selectedEndDate?.setZeroDayTime() &&
        currentSelectedStartDay.month != state.selectedEndDate?.month &&
        endDateNotEqual

    // maxOf keeps the width non-negative: zero selected days gives 0 × 120 − 20 = −20, which
    // becomes 0.
    val selectedDaySize = when {
        continuesFromPreviousMonth || continuesToNextMonth ->
            maxOf(0f, numberOfSelectedDays * (widthPerDayPx + paddingPx) - 2 * paddingPx)
        else -> maxOf(0f, numberOfSelectedDays * (widthPerDayPx + paddingPx) - paddingPx)
    }

    val selectedDayOffset = run {
        val offset = maxOf(0f, offsetSelectedDays * (widthPerDayPx + paddingPx))
        when {
            // The backwards case takes precedence over the continuation cases. With the example
            // values, x is 240 + 40 − 20 = 260 for backwards or from-previous-month, and 240 + 40
            // + 40 = 320 for into-next-month.
            state.animateDirection?.isBackwards == true -> Offset(offset + edgePaddingPx - paddingPx, 0f)
            continuesFromPreviousMonth -> Offset(offset + edgePaddingPx - 1 * paddingPx, 0f)
            continuesToNextMonth && state.selectedEndDate != null -> Offset(offset + edgePaddingPx + 2 * paddingPx, 0f)

            else -> Offset(offset + edgePaddingPx, 0f)
        }
    }

    return selectedDayOffset to selectedDaySize
}

@Preview
@Composable
private fun CalendarFullPreview() {
    SolvatecTheme {
    }
}
