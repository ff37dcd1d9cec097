package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

// Draws the check-out date field and its calendar bottom sheet.
@Composable
fun SelectOutDate(
    viewState: SearchViewState,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit
) {

    // The flag lives across recompositions but not configuration changes, so the sheet closes on
    // rotation. Destructuring gives the value and its setter.
    val (isOpen, openSheet) = remember {
        mutableStateOf(false)
    }

    // The sheet is composed only while the flag is true, and dismissing it clears the flag.
    // Submitting a period with no end date sends nothing to onSelectOutDate.
    if (isOpen) {
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onDismiss = { openSheet(false) }
        ) { dialogState ->
            CalendarFull(
                mode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                _dateFrom = viewState.checkInDate.toLocalDateTime(),
                _dateTill = viewState.checkOutDate?.toLocalDateTime(),
                minDate = LocalDateTime.now().plusDays(90),
                maxDate = viewState.checkInDate.toLocalDateTime(),
                onSubmitDate = {
                    it.second?.let { date -> onSelectOutDate.invoke(date.date) }
                },
                onBack = { dialogState.onDismiss() },
            )
        }
    }

    // The whole column opens the sheet. The TextField is disabled, so it takes no focus or input
    // and lets the tap through to this clickable.
    Column(
        modifier = Modifier.clickable { openSheet(true) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The text changes only through viewState.dateOut and the no-op onValueChange ignores
        // typing, so the disabled* colors below are the ones shown.
        TextField(
            value = viewState.dateOut,
            onValueChange = { },
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = {
                if (viewState.dateOut.isNotBlank()) {
                    // Shown only when a date is set. Its own clickable takes the tap, so clearing
                    // calls onCleanCalendarBack without opening the sheet.
                    Icon(
                        painter = painterResource(R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onCleanCalendarBack() }
                    )
                } else {
                    // With no date set, a 4.dp dot stands in for the clear icon and has no click
                    // action.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            },
            placeholder = {
                Text(
                    text = LocalSearchPageStrings.destinationDate.uppercase(),
                    style = SolvatecTheme.typography.h4,
                    color = SolvatecTheme.colors.text.secondary,
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isBlank()) {
                    // The dot drawn on a blank field uses the primary text color.
                    SolvatecTheme.colors.text.primary
                } else {
                    // The clear icon on a filled field uses the secondary text color.
                    SolvatecTheme.colors.text.secondary
                },
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h4
        )
    }
}
