/*
 * Picks the title for a single-date calendar selection. A chosen date is formatted through
 * DateReadable and calendar(0) into the trip-choose string, and no date gives the no-date label.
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
internal fun CalendarState.Selected.One.toTitle(): String {
  // Used as an expression without else, so a new One variant will not compile until it gets a
  // title here.
  return when (this) {
    is CalendarState.Selected.One.Complete -> stringResource(R.string.sw_air_trip_choose, DateReadable(value).calendar(0))
    // Empty is matched as an object, by equality, and shares its no-date string with the interval
    // title.
    CalendarState.Selected.One.Empty -> stringResource(R.string.sw_air_trip_choose_no_date)
  }
}
