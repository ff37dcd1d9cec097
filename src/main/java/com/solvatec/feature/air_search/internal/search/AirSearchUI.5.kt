package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.H4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.Image
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.core.design_system.icons.Icons
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

/**
 * Check-in date field. Tapping it opens a full-screen calendar for picking one date, bounded by
 * the current check-in date and 365 days from now.
 */
@Composable
fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit
) {
    // Kept with remember, so the picker's open state survives recomposition but not a
    // configuration change.
    var isDatePickerOpen by remember { mutableStateOf(false) }

    if (isDatePickerOpen) {
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onDismiss = { isDatePickerOpen = false }) { dialogState ->
            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollTo = ScrollToItem.CHECK_IN,
                startDate = viewState.checkInDate.toLocalDateTime(),
                endDate = LocalDateTime.now().plusDays(365),
                onSelect = {
                    // A check-in after the current check-out clears the check-out date
                    if (viewState.checkOutDate != null && it.first.date > viewState.checkOutDate) {
                        onSelectInDate(it.first.date)
                        onSelectOutDate(null)
                    } else {
                        // Reached when there is no check-out date, or when the new check-in is on
                        // or before it. A check-in on the same day as check-out keeps the
                        // check-out.
                        onSelectInDate(it.first.date)
                    }
                },
                onDismiss = {
                    dialogState.onDismiss()
                }
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isDatePickerOpen = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disabled so it never takes focus or keyboard input, and taps go to the Row's clickable.
        // The disabled colours match the enabled ones so the field still looks active.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.dateIn,
            onValueChange = {},
            enabled = false,
            textStyle = SolvatecTheme.typography.H4,
            placeholder = {
                Image(icon = Icons.Bold.Date)
            },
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
