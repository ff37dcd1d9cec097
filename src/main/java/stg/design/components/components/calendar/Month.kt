/*
 * Renders one calendar month as a title line followed by one row per week, with each day drawn by
 * caller-supplied content in its own cell. CalendarMonth builds a localized "month year" title and
 * passes it to MonthLayout, which lays out the column of week rows. The two previews build the
 * current month by chunking its days into groups of seven, starting from day 1.
 */
package stg.design.components.components.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDate

import stg.datetime.datetime.atDay
import stg.datetime.datetime.lengthOfMonth
import stg.datetime.datetime.now
import stg.datetime.datetime.yearMonth
import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
public fun CalendarMonth(
    month: Calendar.Month,
    dayContent: @Composable BoxScope.(Calendar.Day) -> Unit,
) {
    // The month name comes from the months string array at index month value minus one, so March
    // (value 3) reads index 2 and is followed by a space and the year. The title lambda uses the
    // captured month rather than its own argument.
    MonthLayout(
        month = month,
        dayContent = dayContent,
        titleContent = {
            Text(
                text = stringArrayResource(R.array.months)[month.yearMonth.month.value - 1] + " " + month.yearMonth.year,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.subtitleL,
            )
        },
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFBA68c8)
@Composable
private fun CalendarMonthPreview() {
    val yearMonth = LocalDate.now().yearMonth
    SolvatecTheme {
        // Every day of the current month gets the Active state, so the preview shows no other
        // state.
        val days = (1..yearMonth.lengthOfMonth()).map {
            Calendar.Day(date = yearMonth.atDay(it), state = Calendar.Day.State.Active)
        }
        // The chunks are not aligned to weekdays, so a 31-day month gives five rows, and the last
        // row holds only days 29 to 31.
        val weeks = days.chunked(7).map { Calendar.Week(days = it) }
        CalendarMonth(month = Calendar.Month(yearMonth = yearMonth, weeks = weeks)) { day ->
            Text(text = "${day.date.dayOfMonth}")
        }
    }
}

// region Layout

@Composable
private fun MonthLayout(
    month: Calendar.Month,
    dayContent: @Composable BoxScope.(Calendar.Day) -> Unit,
    titleContent: @Composable (ColumnScope.(Calendar.Month) -> Unit)? = null,
) {
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        // A null titleContent skips the title. Otherwise it runs with this Column as receiver, so
        // it sits above the first week.
        titleContent?.invoke(this, month)
        month.weeks.forEach { week ->
            Row(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                // weight(1f) splits the row width equally among that week's days, so a three-day
                // week gets cells a third of the row wide. clipToBounds stops oversized day
                // content from drawing into neighbouring cells.
                week.days.forEach { day ->
                    Box(modifier = Modifier.weight(1f).clipToBounds()) { dayContent(day) }
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFBA68c8)
@Composable
private fun MonthLayoutPreview() {
    val yearMonth = LocalDate.now().yearMonth
    SolvatecTheme {
        val days = (1..yearMonth.lengthOfMonth()).map {
            Calendar.Day(date = yearMonth.atDay(it), state = Calendar.Day.State.Active)
        }
        val weeks = days.chunked(7).map { Calendar.Week(days = it) }
        // This calls the layout directly with a plain title, so it shows the grid without
        // CalendarMonth's styled month name.
        MonthLayout(
            month = Calendar.Month(yearMonth = yearMonth, weeks = weeks),
            dayContent = { day ->
                Text(text = "${day.date.dayOfMonth}")
            },
            titleContent = {
                Text(text = "Title")
            },
        )
    }
}

// endregion
