package com.solvatec.feature.air_search.internal.result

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
import androidx.compose.ui.res.stringResource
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

// Shows the check-in date in a text field; a click opens a full-height calendar
// sheet to pick a new one. A check-in date after the current check-out date
// clears the check-out date.
@Composable
fun SelectInDate(
    viewState: ResultViewState,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit
) {

    var inCalendar by remember {
        mutableStateOf(false)
    }

    // The sheet exists only while inCalendar is true. Dismissing it resets the flag, and the next
    // click on the row opens it again.
    if (inCalendar) BottomSheetDialog(
        type = BottomSheetType.FULL,
        onDismiss = { inCalendar = false },
        content = { dialog ->
            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollToItem = ScrollToItem.CHECK_IN,
                currentDate = viewState.header.checkInDate.let { date ->
                    date.toLocalDateTime()
                },
                endDate = LocalDateTime.now()
                    .plusDays(365),
                onSelectDate = remember(viewState,onSelectInDate,onSelectOutDate) {
                    { result ->
                        if (
                            viewState.header.checkOutDate != null &&
                            result.first.date > viewState.header.checkOutDate
                        ){
                            // A check-in date after the current check-out date would leave an
                            // inverted range. So the check-out date is cleared right after the new
                            // check-in date is set.
                            onSelectInDate(result.first.date)
                            onSelectOutDate(null)
                        }
                        else{
                            // With no check-out date, or a check-in date on or before it, the
                            // check-out date is kept. The check is strict, so picking the
                            // check-out day itself keeps it.
                            onSelectInDate(result.first.date)
                        }
                    }
                },
                dismiss = remember(dialog) {{ dialog.onDismiss() }}
            )
        }
    )

    Row (
        modifier = Modifier.clickable {
            inCalendar = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val textColor = SolvatecTheme.colors.text
        // The disabled colors repeat the enabled ones so the always-disabled field still looks
        // active.
        val colorScheme = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor.primary,
            disabledTextColor = textColor.primary,
            focusedBorderColor =  SolvatecTheme.colors.primary,
            unfocusedBorderColor =  SolvatecTheme.colors.primary,
            disabledBorderColor =  SolvatecTheme.colors.primary,
            disabledPlaceholderColor =  SolvatecTheme.colors.text.secondary
        )

        // The field is always disabled, so it takes no focus or keyboard and the click reaches the
        // Row. The value only ever comes from viewState, so typing is ignored.
        TextField(
            value = viewState.header.dateIn,
            onValueChange = {},
            textStyle = SolvatecTheme.typography.h4,
            singleLine = true,
            placeholder = {
                Text(text = stringResource(id = R.string.title_checkin_date_now_air_search))
            },
            enabled = false,
            modifier = Modifier
                .fillMaxWidth(),
            colors = colorScheme
        )
    }
}
