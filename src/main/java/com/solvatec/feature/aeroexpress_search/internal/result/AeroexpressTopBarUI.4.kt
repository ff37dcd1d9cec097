package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

// Date-out field that opens a calendar bottom sheet; its trailing icon clears the date
// or shows a small placeholder dot when no date is set.
@Composable
fun SelectOutDate(
    viewState: ResultViewState,
    onSelectOutDate: (LocalDateTime) -> Unit,
    onCleanCalendarBack: () -> Unit,
) {
    // Plain remember, not rememberSaveable, so an open sheet is closed again after a configuration
    // change.
    var showSheet: Boolean by remember { mutableStateOf(value = false) }
    if (showSheet) {
        // PERIOD mode starts at checkInDate and allows picks up to 90 days from now; onApply
        // forwards only the end date and does nothing when the end is null.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onClose = {
                showSheet = false
            }
        ) { dialogState ->
            CalendarFull(
                mode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                startDate = viewState.checkInDate.toLocalDateTime(),
                endDate = viewState.checkOutDate?.toLocalDateTime(),
                limitDate = LocalDateTime.now().plusDays(90),
                selectInDate = viewState.checkInDate.toLocalDateTime(),
                onExitClick = {
                    dialogState.onDismiss()
                },
                onApply = {
                    it.second?.let { end ->
                        onSelectOutDate(end.date.toLocalDateTime())
                    }
                }
            )
        }
    }

    Row(
        modifier = Modifier.clickable {
            showSheet = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The field is always disabled, so it never takes focus or opens a keyboard and taps reach
        // the Row's clickable; only the disabled colors below take effect.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            value = viewState.dateOut,
            onValueChange = {},
            placeholder = {
                Text(
                    text = stringResource(id = R.string.aeroex_result_out_date),
                    style = SolvatecTheme.typography.h5
                )
            },
            trailingIcon = {
                if (viewState.dateOut.isNotBlank()) {
                    // The clear icon has its own clickable, which takes the tap, so clearing the
                    // date does not also open the calendar.
                    Icon(
                        painter = painterResource(id = R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onCleanCalendarBack() }
                    )
                } else {
                    // The dot has no click handler, so a tap on it falls through to the Row and
                    // opens the calendar.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(5.dp)
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,

                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isNotBlank()) {
                    // Tint follows the same isNotBlank check as the icon choice: the clear icon is
                    // secondary and the dot is primary.
                    SolvatecTheme.colors.text.secondary
                } else {
                    SolvatecTheme.colors.text.primary
                },

                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h5,
        )
    }
}
