package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

/**
 * Shows the check-in date as a field; tapping it opens a full-screen single-date calendar, and the
 * choice is reported through the two callbacks.
 */
@Composable
fun SelectInDate(
    viewState: ResultViewState,
    onSelectInDate: (LocalDateTime?) -> Unit,
    onSelectOutDate: (LocalDateTime?) -> Unit,
) {
    // Kept across recompositions, so the sheet stays open until it is dismissed.
    var showCalendar by remember { mutableStateOf(false) }

    if (showCalendar) {
        BottomSheetDialog(type = BottomSheetType.FULL,
            onDismiss = { showCalendar = false }) { dialogState ->
            CalendarFull(mode = CalendarMode.SINGLETON,
                scrollType = ScrollToItem.CHECK_IN,
                startMonth = viewState.checkInDate.toLocalDateTime(),
                endMonth = LocalDateTime.now().plusDays(90),
                onSelect = {
                    // A check-in after the current check-out clears the check-out date
                    if (viewState.checkOutDate != null && it.first.date > viewState.checkOutDate) {
                        onSelectInDate(it.first)
                        onSelectOutDate(null)
                    } else {
                        // The comparison is strict, so a check-in on the check-out day itself
                        // keeps the check-out date.
                        onSelectInDate(it.first)
                    }
                },
                onDismiss = {
                    dialogState.onDismiss()
                })
        }
    }
    // The click is on the Row because the disabled TextField inside takes no input of its own.
    Row(horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.clickable(onClick = { showCalendar = true })) {
        // Disabled so it never opens a keyboard or accepts typing; the disabled colours repeat the
        // normal ones so it still looks active.
        TextField(value = viewState.dateIn,
            onValueChange = {},
            readOnly = false,
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            placeholder = { Text(text = "Check-in date") },
            textStyle = SolvatecTheme.typography.h5)
    }
}
