/*
 * Builds the taxi search date label: a complete calendar interval gives the date-bearing string,
 * and any other interval gives the plain choose string.
 */
package com.solvatec.feature.taxi_search.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import com.solvatec.feature.taxi_search.R
import stg.design.components.components.calendar.CalendarState

@Composable
internal fun TaxiSearchUiMainIntervalLabel(
    selected: CalendarState.Selected.Interval
): String {
    // A partial interval fails this safe cast, so readable becomes null and the fallback branch
    // below runs.
    val selectedComplete = selected as? CalendarState.Selected.Interval.Complete
    val readable = selectedComplete?.let { (from, to) -> DateReadable(from, to) }

    return readable?.let {
        stringResource(R.string.sw_taxi_choose_date, it.calendar())
    } ?: run {
        stringResource(R.string.sw_taxi_choose)
    }
}
