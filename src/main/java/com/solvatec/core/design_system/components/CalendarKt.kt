/*
 * Shows a modal calendar for picking one day and hands the confirmed day back as a LocalDateTime.
 * Selectable days run from minDate to maxDate. Without them, the window falls back to two years
 * before today through one year after, and only the date parts of the arguments are used. The
 * confirm button stays disabled until a complete single-day selection exists. Pressing it reports
 * that day and then dismisses, while cancel and outside dismissal only dismiss.
 */
@file:JvmName("CalendarKt")

package com.solvatec.core.design_system.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.design_system.R
import com.solvatec.core.design_system.SolvatecTheme
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import stg.datetime.calendar.currentTime
import stg.datetime.datetime.format
import stg.datetime.datetime.yearMonth
import stg.datetime.datetime.now
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal

@Composable
fun DatePickerDialog(
    select: LocalDateTime,
    minDate: LocalDateTime? = null,
    maxDate: LocalDateTime? = null,
    onDateSelected: (LocalDateTime) -> Unit,
    onDismissRequest: () -> Unit
) {
    // The fallback window is computed from today on each composition, so its bounds move with the
    // current date.
    val nowDate = LocalDate.now()

    // за 2 года в прошлом
    val startDate = nowDate.minus(2, DateTimeUnit.YEAR)
    // 1 год в будущем для отображения выбора
    val endDate = nowDate.plus(1, DateTimeUnit.YEAR)

    val title = stringResource(R.string.design_system_calendar_date_picker_title)
    // The calendar opens on the month of the lower bound, not on the selected day, so with no
    // minDate it starts two years before today's month.
    val startMonth = (minDate?.date ?: startDate).yearMonth
    val stateCalendar = rememberCalendarOneState(
        minimumDay = minDate?.date ?: startDate,
        maximumDay = maxDate?.date ?: endDate,
        startMonth = startMonth,
        selectedDay = select.date
    )
    // The confirm label fills its placeholder with a space plus the day from calendar(), such as
    // "dd MMM" with dots removed in the current year; before a complete selection, the placeholder
    // gets an empty string.
    SolvatecModal.Calendar(
        title = title,
        calendarState = stateCalendar,
        positiveText = { selected ->
            stringResource(
                id = R.string.design_system_calendar_full_select,
                (selected as? CalendarState.Selected.One.Complete)?.value?.calendar()?.let {
                    " $it"
                }.orEmpty()
            )
        },
        positiveEnabled = { it is CalendarState.Selected.One.Complete },
        onPositiveClick = { selected ->
            selected.selectedDate
                ?.takeIf { selected is CalendarState.Selected.One.Complete }
                ?.also { date ->
                    onDateSelected(date.toLocalDateTime())
                }
            onDismissRequest()
        },
        onNegativeClick = onDismissRequest,
        onDismissRequest = onDismissRequest,
    )
}

/**
 * Дата без времени для подписи выбранного дня; год показывается, только если он не текущий.
 */
private fun LocalDate.calendar(): String = format(
    if (this.year == currentTime().year) {
        "dd MMM"
    } else {
        "dd MMM yyyy"
    }
).replace(".", "")

/**
 * Renders the picker with today selected and no bounds, so the default window applies.
 */
@Preview
@Composable
private fun DatePickerDialogPreview() {
    SolvatecTheme {
        DatePickerDialog(
            select = LocalDateTime.now(),
            onDateSelected = {},
            onDismissRequest = {}
        )
    }
}
