/*
 * Holds fixed, argument-free composable lambdas that render day cells in each state, using
 * hard-coded sample labels and empty click handlers.
 */
package stg.design.components.components.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.now

@Suppress("ClassName")
internal object ComposableSingletonsDay {
    /**
     * Builds an active day from LocalDate.now, so what it shows follows the system clock rather
     * than a fixed date.
     */
    val `lambda-1`: @Composable () -> Unit = { CalendarDay(Calendar.Day(LocalDate.now(), Calendar.Day.State.Active)) {} }
    val `lambda-2`: @Composable () -> Unit = { DayActive("21") {} }
    /**
     * DayDisable is the only variant here called without a click handler.
     */
    val `lambda-3`: @Composable () -> Unit = { DayDisable("21") }
    val `lambda-4`: @Composable () -> Unit = { DayCurrent("21") {} }
    val `lambda-5`: @Composable () -> Unit = { DayOneSelected("21") {} }
    /**
     * Lays out three interval cells left to right, so the IN, BODY and OUT types read as one
     * continuous range.
     */
    val `lambda-6`: @Composable () -> Unit = { Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, content = {
            DayIntervalSelected("20", Calendar.Day.State.IntervalSelected.Type.IN) {}
            DayIntervalSelected("21", Calendar.Day.State.IntervalSelected.Type.BODY) {}
            DayIntervalSelected("22", Calendar.Day.State.IntervalSelected.Type.OUT) {}
        }) }

}
