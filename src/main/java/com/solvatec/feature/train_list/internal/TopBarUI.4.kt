package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.presentation.R
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal

@Composable
fun SelectInDate(viewState: ListViewState, onSelectInDate: (LocalDateTime) -> Unit) {
    // Calendar visibility lives only in this composable and resets to closed when it leaves
    // composition.
    var open by remember { mutableStateOf(false) }

    if (open) {
        // The calendar starts at the header's check-in date, not at the text shown in the field,
        // and confirming is allowed only for a complete single-date selection.
        SolvatecModal.Calendar(
            title = stringResource(R.string.presentation_calendar_full_title),
            state = rememberCalendarOneState(initialDate = viewState.header.checkInDate.date),
            formatSelected = { it.toString() },
            isSelectable = { it is CalendarState.Selected.One.Complete },
            onSelect = { date ->
                if (date is CalendarState.Selected.One.Complete) {
                    // A complete selection can still carry a null date; then nothing is reported,
                    // but the calendar still closes.
                    date.selectedDate?.let {
                        onSelectInDate.invoke(it.toLocalDateTime())
                    }
                }
                open = false
            },
            onDismiss = { open = false }
        )
    }

    // The date field itself is read-only; a click on the row opens the calendar.
    Row(
        modifier = Modifier.clickable { open = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The field is disabled so it takes no focus, shows no keyboard and leaves the click to
        // the enclosing row; its disabled colours are set to the primary ones so it does not look
        // greyed out.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.header.dateIn,
            singleLine = true,
            enabled = false,
            onValueChange = {},
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = {
                Icon(
                    imageVector = Icons.Rounded.Event,
                    contentDescription = null,
                    tint = SolvatecTheme.colors.text.secondary
                )
            }
        )
    }
}
