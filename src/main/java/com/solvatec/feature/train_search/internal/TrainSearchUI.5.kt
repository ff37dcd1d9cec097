package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.presentation.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal

// State accessors used by SelectStationTo.
private fun selectStationToReadFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writing the value makes composables that read this state recompose.
 */
private fun selectStationToWriteFlag(state: MutableState<Boolean>, b: Boolean) {
    state.value = b
}

private fun selectStationToReadTextStyle(state: MutableState<TextStyle>): TextStyle {
    return state.value
}

private fun selectStationToReadSecondFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun selectStationToWriteSecondFlag(state: MutableState<Boolean>, b: Boolean) {
    state.value = b
}

private fun selectStationToReadText(state: MutableState<String>): String {
    return state.value
}

// Read-only check-in date field; a click opens the calendar dialog.
@Composable
fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDateTime) -> Unit
) {
    // Holds whether the calendar dialog is shown. Every close path (selection or dismiss) sets it
    // back to false.
    var isOpenNewCalendar by remember { mutableStateOf(false) }
    if (isOpenNewCalendar) {
        // The calendar opens at the month of viewState.checkInDate.
        SolvatecModal.Calendar(
            title = stringResource(R.string.presentation_calendar_full_title),
            calendarState = rememberCalendarOneState(
                initialYearMonth = viewState.checkInDate
            ),
            calendarDay = ::CalendarDayContent,
            isComplete = { it is CalendarState.Selected.One.Complete },
            onSelectDays = { calendarState ->
                val date = calendarState.selectedDate
                // Only a completed selection is passed on; the dialog closes either way.
                if (calendarState is CalendarState.Selected.One.Complete && date != null) {
                    // The calendar gives a date, and the callback takes a LocalDateTime, so it is
                    // converted here.
                    onSelectInDate(date.toLocalDateTime())
                }
                isOpenNewCalendar = false
            },
            onDismiss = { isOpenNewCalendar = false }
        )
    }
    // The whole full-width row is the tap target that opens the calendar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isOpenNewCalendar = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Disabled so the field takes no focus or keyboard input and the tap reaches the Row's
        // clickable. The disabled text and border colours match the enabled ones so it does not
        // look greyed out. The shown text changes only through viewState.dateIn, so onValueChange
        // does nothing.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            value = viewState.dateIn,
            onValueChange = { },
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(text = stringResource(R.string.presentation_calendar_full_title)) },
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}
