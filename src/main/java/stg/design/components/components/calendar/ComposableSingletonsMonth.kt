/*
 * Holds fixed composable slot lambdas: two draw a day cell as its day-of-month number, and one
 * draws plain header text for a month.
 */
package stg.design.components.components.calendar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsMonth {
    val `lambda-1`: @Composable BoxScope.(Calendar.Day) -> Unit = { day ->
        Text(day.date.dayOfMonth.toString())
    }
    val `lambda-2`: @Composable BoxScope.(Calendar.Day) -> Unit = { day ->
        Text(day.date.dayOfMonth.toString())
    }
    /**
     * Ignores the month it receives and always shows the same text.
     */
    val `lambda-3`: @Composable ColumnScope.(Calendar.Month) -> Unit = {
        Text("Header")
    }
}
