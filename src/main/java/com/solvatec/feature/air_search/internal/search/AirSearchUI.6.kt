package com.solvatec.feature.air_search.internal.search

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
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.DialogState
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

// Check-out date field; tapping it opens a full-screen calendar bottom sheet.
@Composable
fun SelectOutDate(
    viewState: SearchViewState,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit
) {
    // Local visibility flag only; the chosen date reaches the caller through onSelectOutDate.
    var showSelectCalendar by remember { mutableStateOf(false) }
    // Picking a date does not reset this flag here; the sheet closes through onDismiss.
    if (showSelectCalendar) {
        // The calendar starts at the check-in date and ends 365 days after now. With check-in in
        // ten days, that leaves about 355 days to choose from.
        BottomSheetDialog(
            modifierFull = BottomSheetType.FULL,
            onDismiss = { showSelectCalendar = false },
            content = { dialogState: DialogState ->
                // Only the end of the selected period is reported as the check-out date
                val onClick: (Pair<LocalDateTime?, LocalDateTime?>) -> Unit = remember(onSelectOutDate) {
                    { v: Pair<LocalDateTime?, LocalDateTime?> ->
                        v.second?.let { onSelectOutDate(it.date) }
                    }
                }
                CalendarFull(
                    calendarMode = CalendarMode.PERIOD,
                    scrollTo = ScrollToItem.CHECK_NULL,
                    startRange = viewState.checkInDate.toLocalDateTime(),
                    endRange = viewState.checkOutDate?.toLocalDateTime(),
                    maxRangeDate = LocalDateTime.now().plusDays(365),
                    minRangeDate = viewState.checkInDate.toLocalDateTime(),
                    onClick = onClick,
                    onCancel = { dialogState.onDismiss() }
                )
            }
        )
    }

    Row(
        Modifier
            .fillMaxWidth()
            .clickable {
                showSelectCalendar = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is disabled so it never takes focus or opens a keyboard and leaves taps to the
        // Row's clickable; the disabled colors keep it looking active. Its text always comes from
        // viewState.dateOut, so onValueChange does nothing.
        TextField(
            value = viewState.dateOut,
            onValueChange = {},
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = {
                Text(
                    stringResource(id = R.string.out_date)
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isNotBlank()) SolvatecTheme.colors.text.secondary else SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            trailingIcon = {
    
                    if (viewState.dateOut.isNotBlank()) {
                        // Shown only once a check-out date is set. Its own clickable takes the
                        // tap, so clearing does not also open the calendar.
                        Icon(painter = painterResource(id = R.drawable.search_clear_1), contentDescription = null,
                           modifier = Modifier.clickable(onClick = remember(onCleanCalendarBack) { {
                                // Remembered per callback so the modifier is rebuilt only when
                                // onCleanCalendarBack changes.
                                onCleanCalendarBack() } }))
                    } else {
                        // With no date, a 4 dp dot fills the trailing slot instead of the clear
                        // button.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            modifier = Modifier.size(4.dp),
                            contentDescription = null
                        )
                    }
                
            },
        )
    }
}
