/*
 * Turns a calendar selection that may be a range or a single date into title text, using the
 * feature's string resources. Only the range is formatted, through DateReadable(start, end) and
 * calendar(0).
 */
package today.solvatec.air_search.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import com.solvatec.feature.air_search_redesign.R
import stg.design.components.components.calendar.CalendarState

@Composable
@JvmName(name = "toTitle")
internal fun CalendarState.Selected.IntervalOrOne.toTitle(): String {
  // An interval is shown as a formatted start–end range, but a single date gets a fixed label with
  // no date in it.
  return when (this) {
    is CalendarState.Selected.IntervalOrOne.CompleteInterval -> stringResource(R.string.sw_air_trip_choose, DateReadable(start, end).calendar(0))
    is CalendarState.Selected.IntervalOrOne.CompleteOne -> stringResource(R.string.sw_air_only_there)
    // Empty is an object, so it is matched by equality without is. It gets the same no-date label
    // that the single-date title uses.
    CalendarState.Selected.IntervalOrOne.Empty -> stringResource(R.string.sw_air_trip_choose_no_date)
  }
}
