package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

// Disabled check-in date field; a click on its row opens a calendar bottom sheet.
// Picking a check-in date after the current check-out date clears the check-out date.
@Composable
fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (date: LocalDate) -> Unit,
    onSelectOutDate: (date: LocalDate?) -> Unit,
) {
    // Sheet visibility lives only in this composition and starts hidden each time the composable
    // re-enters it.
    var isCalendarShown by remember { mutableStateOf(false) }
    if (isCalendarShown) {
        // Dismissing the sheet resets the flag; otherwise the sheet would reappear on the next
        // recomposition.
        BottomSheetDialog(BottomSheetType.FULL, onDismiss = { isCalendarShown = false }) { sheet ->

            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollTo = ScrollToItem.CHECK_IN,
                startDate = viewState.checkInDate.toLocalDateTime(),
                earliest = LocalDateTime.now().plusDays(90),
                onDatesPicked = { (dateTime) ->
                    val date = dateTime.date
                    val outDate = viewState.checkOutDate
                    if (outDate != null && date > outDate) {
                        // The check-in date is set before the check-out date is cleared. A
                        // check-out on the same day as the new check-in is kept, because the
                        // comparison is strict.
                        onSelectInDate(date)
                        onSelectOutDate(null)
                    } else {
                        // Also taken when no check-out date is set.
                        onSelectInDate(date)
                    }
                },
                onDismiss = sheet::onDismiss
            )
        }
    }
    // The field is disabled so it never takes focus or opens a keyboard, which leaves taps to this
    // row's click handler; the disabled colours match the enabled ones so the field still looks
    // active.
    Row(modifier = Modifier.clickable { isCalendarShown = true }) {
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.dateIn,
            enabled = false,
            onValueChange = { },
            placeholder = { Text(text = "") },
            singleLine = true,
            colors = SolvatecTheme.colors.let { colors ->
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = colors.text.primary,
                    disabledTextColor = colors.text.primary,
                    focusedBorderColor = colors.primary,
                    unfocusedBorderColor = colors.primary,
                    disabledBorderColor = colors.primary,
                    disabledPlaceholderColor = colors.text.secondary
                )
            },
            textStyle = SolvatecTheme.typography.h4,
        )
    }
}
