package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.DatePickerDialog
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.Spinner
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import kotlinx.datetime.LocalDateTime

@Composable
private fun <T> SpinnerUi(
    title: String,
    spinner: ViewState.Spinner<T>,
    showBorder: Boolean = true,
    onItemSelected: (T) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2,
        )
        Spacer(2.dp)
        // Each item is a pair: first is the label shown in the list and in the field, second is
        // the value passed to onItemSelected.
        Spinner(
            modifier = Modifier.fillMaxWidth(),
            backgroundShape = Modifier.fillMaxWidth(),
            items = spinner.availableItems,
            selected = spinner.current,
            showBorder,
            onItemSelected = { onItemSelected.invoke(it.second) },
            { item -> Text(text = item.first) },
            { item -> Text(text = item.first) },
        )
    }
}

@Composable
private fun DateFieldUi(
    title: String,
    selected: ViewState.DateSelected,
    showBorder: Boolean = true,
    onSelected: (LocalDateTime) -> Unit,
) {
    // The open flag lives in remember, so it survives recomposition but resets to closed if the
    // composable leaves the tree.
    var showDatePicker by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2,
        )
        Spacer(2.dp)
        Text(
            text = selected.text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clickable { if (showBorder) showDatePicker = true },
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h4,
        )
    }
    if (showDatePicker) {
        // Confirming closes the dialog and then reports the date; dismissing only closes it and
        // keeps the current selection. Dates are limited to minAvailable through maxAvailable.
        DatePickerDialog(
            dateTime = selected.select,
            minDate = selected.minAvailable,
            maxDate = selected.maxAvailable,
            onConfirmed = {
                showDatePicker = false
                onSelected.invoke(it)
            },
            onDismissed = {
                showDatePicker = false
            },
        )
    }
}
