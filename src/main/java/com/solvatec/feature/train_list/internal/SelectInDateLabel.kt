/*
 * Builds the prompt text for choosing a single date: it names the chosen date once one is fully
 * selected, and otherwise shows the plain choose prompt.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import stg.design.components.components.calendar.CalendarState

@Composable
private fun SelectInDateLabel(selected: CalendarState.Selected.One): String {
    // Any One state other than Complete gives null here, which selects the plain prompt below.
    val value = (selected as? CalendarState.Selected.One.Complete)?.let {
        DateReadable(it.value).calendar()
    }

    return value?.let {
        // The formatted calendar date fills the placeholder in this string resource.
        stringResource(id = R.string.presentation_choose_date, it)
    } ?: stringResource(id = R.string.presentation_choose)
}
