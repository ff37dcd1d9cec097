/*
 * Returns the single-date picker label: the formatted date once one is chosen, otherwise a prompt.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import com.solvatec.feature.sw_aeroexpress_search.R
import stg.design.components.components.calendar.CalendarState

@Composable
internal fun selectedDateText(selected: CalendarState.Selected.One): String {
    // Only Complete carries a date; every other One state gets the plain prompt.
    return when (selected) {
        is CalendarState.Selected.One.Complete -> {
            // Takes the first component as the date and puts its calendar formatting into the
            // resource placeholder.
            val (date) = selected
            stringResource(
                id = R.string.sw_aeroexpress_choose_date_input,
                DateReadable(date).calendar(),
            )
        }
        else -> stringResource(R.string.sw_aeroexpress_choose_date)
    }
}
