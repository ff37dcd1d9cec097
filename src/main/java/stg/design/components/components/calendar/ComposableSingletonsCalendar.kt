/*
 * Holds two fixed composable lambdas, one drawing the default calendar and one drawing the header,
 * both taking no arguments.
 */
package stg.design.components.components.calendar

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsCalendar {
    val `lambda-1`: @Composable () -> Unit = { SolvatecCalendar.Calendar() }
    val `lambda-2`: @Composable () -> Unit = { Header() }

}
