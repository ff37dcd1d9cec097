/*
 * Builds the text for the calendar modal's select action: a complete date interval is turned into
 * a readable range and placed into a format string, while any other interval gets the plain select
 * string.
 */
package com.solvatec.feature.hotel.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import com.solvatec.feature.hotel.R
import stg.design.components.components.calendar.CalendarState

internal object CalendarModalSelectText {

    @Composable
    operator fun invoke(
        selected: CalendarState.Selected.Interval,
    ): String {
        // The safe cast lets only Complete intervals reach the formatting chain; every other
        // Interval kind drops to the elvis fallback.
        return (selected as? CalendarState.Selected.Interval.Complete)
            ?.let { (start, end) -> DateReadable(start, end) }
            ?.calendar()
            ?.let { output ->
                stringResource(R.string.sw_hotel_search_calendar_modal_select_format, output)
            } ?: stringResource(R.string.sw_hotel_search_calendar_modal_select)
    }
}
