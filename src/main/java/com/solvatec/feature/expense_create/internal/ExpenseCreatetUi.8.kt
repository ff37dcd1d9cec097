package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.DatePickerDialog
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus

import stg.datetime.datetime.now
import stg.datetime.datetime.toLocalDateTime

// Check-in and check-out rows of the expense form; tapping a row opens its date picker.
@Composable
private fun ExpenseCreateSelectDate(
    state: ExpenseCreateViewState,
    onCheckInDateSelected: (LocalDateTime) -> Unit,
    onCheckOutDateSelected: (LocalDateTime) -> Unit,
) {
    // The arrow points up while the matching date picker is open and flips back down when it
    // closes.
    var showCheckInDialog by remember { mutableStateOf(false) }
    val checkInIcon = if (showCheckInDialog) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    var showCheckOutDialog by remember { mutableStateOf(false) }
    val checkOutIcon = if (showCheckOutDialog) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown

    // The check-in dialog takes priority. If both flags were ever true, the check-out dialog would
    // only appear after the check-in one closes.
    if (showCheckInDialog) {
        DatePickerDialog(
            selectedDate = state.checkInDateValue,
            onDateSelected = {
                onCheckInDateSelected(it)
                showCheckInDialog = false
            },
            onDismissRequest = { showCheckInDialog = false },
        )
    } else if (showCheckOutDialog) {
        // This is read on each recomposition, so the picker's lower bound follows the latest
        // check-in choice and check-out cannot be set before check-in.
        val checkInDateValue = state.checkInDateValue
        // Upper bound for the check-out date: a year and a day from today.
        val maxDate = LocalDate.now().plus(DatePeriod(years = 1, days = 1)).toLocalDateTime()
        DatePickerDialog(
            selectedDate = state.checkOutDateValue,
            minDate = checkInDateValue,
            maxDate = maxDate,
            onDateSelected = {
                onCheckOutDateSelected(it)
                showCheckOutDialog = false
            },
            onDismissRequest = { showCheckOutDialog = false },
        )
    }

    // The fixed 60dp height is shared by the label, the 16dp spacer and the date row. It is also
    // the height the divider stretches to.
    Row(modifier = Modifier.height(60.dp)) {
        // Both columns take weight 1f, so each gets half the width, less the 2dp divider.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    text = stringResource(R.string.expense_create_start),
                    style = SolvatecTheme.typography.h4,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Padding comes before clickable, so the 16dp horizontal insets are not part of the
            // tap area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable { showCheckInDialog = true },
            ) {
                Column {
                    Text(
                        text = state.checkInDate,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                // This column fills whatever width the date text leaves, and End alignment pushes
                // the arrow to the right edge.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Icon(imageVector = checkInIcon, contentDescription = "contentDescription")
                }
            }
        }
        // The width and fillMaxHeight come first, so the divider is drawn as a 2dp vertical line
        // the full height of the row.
        Divider(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight(),
            color = SolvatecTheme.colors.stroke,
            thickness = 2.dp,
        )
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    text = stringResource(R.string.expense_create_end),
                    style = SolvatecTheme.typography.h4,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Same tap-area rule as the check-in row: only the area inside the padding opens the
            // picker.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable { showCheckOutDialog = true },
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Column {
                    Text(
                        text = state.checkOutDate,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Icon(imageVector = checkOutIcon, contentDescription = "contentDescription")
                }
            }
        }
    }
}
