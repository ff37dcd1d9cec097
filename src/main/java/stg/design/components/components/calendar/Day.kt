/*
 * CalendarDay draws one calendar cell, choosing a composable by the day's state and showing only
 * the day-of-month number. Every visible variant uses a 48dp-tall, full-width cell from
 * dayCommonStyle. Active, Current, OneSelected and interval cells make the whole cell clickable
 * and forward onClick, while Disable never takes one. Current, OneSelected and interval cells draw
 * a 42dp rounded square inside the cell. Interval cells add a shaded band behind that square, and
 * the band's placement depends on the interval type.
 */
package stg.design.components.components.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * The `is` check on IntervalSelected smart-casts day.state, which lets `day.state.type` be read
 * without a cast.
 */
@Composable
fun CalendarDay(
    day: Calendar.Day,
    onClick: () -> Unit,
) {
    // Only the day of month is shown in the cell
    fun dayToString(date: LocalDate): String = date.dayOfMonth.toString()

    // The label is built before the state is checked, so it is computed for Invisible days too. A
    // date on the 5th gives "5", with no leading zero.
    val text = dayToString(day.date)

    when (day.state) {
        // This spacer keeps the slot's width but not the 48dp height, because it does not apply
        // dayCommonStyle.
        Calendar.Day.State.Invisible -> Spacer(Modifier.fillMaxWidth())
        // No click handler is passed here, so tapping a disabled day does nothing.
        Calendar.Day.State.Disable -> DayDisable(text)
        Calendar.Day.State.Active -> DayActive(text, onClick = onClick)
        Calendar.Day.State.Current -> DayCurrent(text, onClick = onClick)
        Calendar.Day.State.OneSelected -> DayOneSelected(text, onClick = onClick)
        is Calendar.Day.State.IntervalSelected -> DayIntervalSelected(
            text = text,
            type = day.state.type,
            onClick = onClick
        )
    }
}

@Preview
@Composable
private fun CalendarDayPreview() {
    SolvatecTheme {
    }
}


/**
 * The height is 48dp and each inner square is 42dp, which leaves a 3dp margin above and below the
 * square when it is centred.
 */
private fun Modifier.dayCommonStyle() = this
    .height(48.dp)
    .fillMaxWidth()

/**
 * The caller's modifier is applied before the fixed height and the click handler, so the whole
 * 48dp cell reacts to taps.
 */
@Composable
internal fun DayActive(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .dayCommonStyle()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = DesignSystemTheme.colors.text.highestContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.bodyL,
        )
    }
}

@Preview
@Composable
private fun DayActivePreview() {
    SolvatecTheme {
        DayActive("1") {}
    }
}

/**
 * This has the same layout as DayActive but uses the noContrast text colour and has no clickable
 * modifier.
 */
@Composable
internal fun DayDisable(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .dayCommonStyle(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = DesignSystemTheme.colors.text.noContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.bodyL,
        )
    }
}

@Preview
@Composable
private fun DayDisablePreview() {
    SolvatecTheme {
        DayDisable("1")
    }
}

/**
 * The clickable area is the outer cell, while the 0.5dp outline is drawn only around the centred
 * 42dp square.
 */
@Composable
internal fun DayCurrent(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .dayCommonStyle()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(42.dp)
                .border(
                    width = 0.5.dp,
                    color = DesignSystemTheme.colors.surface.extraDark,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius6)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.bodyL,
            )
        }
    }
}

@Preview
@Composable
private fun CurrentPreview() {
    SolvatecTheme {
        DayCurrent("1") {}
    }
}


/**
 * The square is filled with the primary colour and the text uses the inverse colour so it stays
 * readable on that fill.
 */
@Composable
internal fun DayOneSelected(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .dayCommonStyle()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(42.dp)
                .background(
                    color = DesignSystemTheme.colors.surface.primary,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius6)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = DesignSystemTheme.colors.text.inverse,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.bodyL,
            )
        }
    }
}

@Preview
@Composable
private fun DayOneSelectedPreview() {
    SolvatecTheme {
        DayOneSelected("1") {}
    }
}


/**
 * Box children draw in declaration order, so the shaded band is painted first and the square with
 * the number is painted over it.
 */
@Composable
internal fun DayIntervalSelected(
    text: String,
    type: Calendar.Day.State.IntervalSelected.Type,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .dayCommonStyle()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The band is 42dp tall, the same height as the square, so both line up vertically inside
        // the 48dp cell.
        when (type) {
            // For IN, a 20dp strip sits at the cell's end edge, so the shade runs from under the
            // square out to that edge.
            Calendar.Day.State.IntervalSelected.Type.IN -> {
                Spacer(Modifier
                    .height(42.dp)
                    .width(20.dp)
                    .align(Alignment.CenterEnd)
                    .background(DesignSystemTheme.colors.surface.primaryShade))
            }

            // OUT mirrors IN, placing the 20dp strip at the cell's start edge.
            Calendar.Day.State.IntervalSelected.Type.OUT -> {
                Spacer(Modifier
                    .height(42.dp)
                    .width(20.dp)
                    .align(Alignment.CenterStart)
                    .background(DesignSystemTheme.colors.surface.primaryShade))
            }

            // For BODY, the band fills the whole width, so the shade spans the entire cell.
            Calendar.Day.State.IntervalSelected.Type.BODY -> {
                Spacer(Modifier
                    .height(42.dp)
                    .fillMaxWidth()
                    .background(DesignSystemTheme.colors.surface.primaryShade))
            }
        }

        // IN and OUT fill the square with primary over the band, while BODY leaves it transparent
        // so only the band shows.
        Box(
            modifier = Modifier
                .size(42.dp)
                .background(
                    color = when (type) {
                        Calendar.Day.State.IntervalSelected.Type.IN,
                        Calendar.Day.State.IntervalSelected.Type.OUT,
                        -> DesignSystemTheme.colors.surface.primary

                        Calendar.Day.State.IntervalSelected.Type.BODY -> Color.Transparent
                    },
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius6)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The text colour follows the square's fill: inverse on the primary fill for IN and
            // OUT, and highestContrast on the bare band for BODY.
            Text(
                text = text,
                color = when (type) {
                    Calendar.Day.State.IntervalSelected.Type.IN,
                    Calendar.Day.State.IntervalSelected.Type.OUT,
                    -> DesignSystemTheme.colors.text.inverse

                    Calendar.Day.State.IntervalSelected.Type.BODY -> DesignSystemTheme.colors.text.highestContrast
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.bodyL,
            )
        }
    }
}

/**
 * This preview renders only the IN type.
 */
@Preview
@Composable
private fun DayIntervalSelectedPreview() {
    SolvatecTheme {
        DayIntervalSelected("1", Calendar.Day.State.IntervalSelected.Type.IN) {}
    }
}
