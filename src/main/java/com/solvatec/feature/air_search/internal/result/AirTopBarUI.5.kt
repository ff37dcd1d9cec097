package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.solvatec.core.design_system.components.ScrollToItem
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime

// Check-out date field; tapping it opens a full-screen calendar sheet.
@Composable
fun SelectOutDate(viewState: ResultViewState, onSelectOutDate: (LocalDate) -> Unit, onCleanCalendarBack: () -> Unit) {
    // Held with remember, not rememberSaveable, so an open sheet closes after a configuration
    // change.
    var isOutDateSheetShown by remember { mutableStateOf(false) }
    if (isOutDateSheetShown) {
        // The sheet exists only while the flag is true. Its dismiss resets the flag, and the
        // calendar limits dates to 365 days from now.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onDismiss = {
                isOutDateSheetShown = false
            },
        ) { dialogState ->
            CalendarFull(
                selectedMode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                viewState.header.checkInDate.toLocalDateTime(),
                viewState.header.checkOutDate?.toLocalDateTime(),
                LocalDateTime.now().plusDays(365),
                checkInLocalDate = viewState.header.checkInDate.toLocalDateTime(),
                onDateSelected = { dateTimeRange ->
                    dateTimeRange.second?.let {
                        // Only the period's end date is forwarded. A selection with no end date is
                        // dropped, leaving the current check-out unchanged.
                        onSelectOutDate.invoke(it.date)
                    }
                },
                onDismiss = { dialogState.onDismiss() },
            )
        }
    }
    Column(
        modifier = Modifier
            .clickable {
                isOutDateSheetShown = true
            },
    ) {
        // The field is disabled so it never takes focus or opens a keyboard, and taps fall through
        // to the Column's clickable. The disabled colours below are set to the normal ones so it
        // does not look greyed out.
        TextField(
            value = viewState.header.dateOut,
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            placeholder = {
                TextSolvatecCaption(text = stringResource(R.string.airbooking_date_out))
            },
            onValueChange = {},
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (viewState.header.dateOut.isNotBlank()) {
                    Icon(
                        painter = painterResource(R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // This inner clickable takes the tap first, so clearing the date
                                // does not also open the calendar.
                                onCleanCalendarBack()
                            },
                    )
                } else {
                    // A 4 dp dot marks the empty field in place of the clear button.
                    Icon(
                        painter = painterResource(R.drawable.ic_circle_1), contentDescription = null,
                        modifier = Modifier.size(4.dp),
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledTrailingIconColor = if (viewState.header.dateOut.isNotBlank()) {
                    // The clear icon is tinted secondary, while the empty-state dot uses the
                    // primary text colour.
                    SolvatecTheme.colors.text.secondary
                } else {
                    SolvatecTheme.colors.text.primary
                },
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}
