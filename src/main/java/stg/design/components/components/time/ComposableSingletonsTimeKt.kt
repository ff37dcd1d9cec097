/*
 * Holds five composable lambdas, each rendering one time or date component with fixed sample
 * arguments: a time modal, a wheel picker, a single slider, a date modal and a date picker. The
 * lambdas share no state and may be invoked in any order, and each is built once, when the object
 * is first accessed.
 */
package stg.design.components.components.time

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.now

@Suppress("ktlint")
object `ComposableSingletons$TimeKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            SolvatecTime.Modal(
                title = "Title",
                subTitle = "Description",
                okTitle = "Ok",
                closeTitle = "Close",
                onCancel = { },
                onSubmit = { _, _ -> },
                hintMessage = { },
                initHours = 10,
                initMinutes = 15,
            )
        }
    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // Hour and minute strings carry no zero padding, so hour 2 appears as "2", not "02".
            Picker(
                data =
                    Time(
                        hours = (0..23).map { it.toString() },
                        minutes = (0..59).map { it.toString() },
                    ),
                currentValue =
                    Time(
                        hours = 2,
                        minutes = 22,
                    ),
                onSubmit = {},
            )
        }
    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            // The data list holds 24 strings, "0" through "23".
            Slider(
                0,
                data = (0..23).map { it.toString() },
                textAlign = TextAlign.Center,
                onValueChange = {},
                pagerState = {},
            )
        }
    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            // currentDate comes from the now extension in stg.datetime.datetime, while minDate and
            // maxDate are fixed constants.
            SolvatecTime.ModalDate(
                title = "Дата рождения",
                onSubmit = {},
                onDismiss = {},
                currentDate = LocalDate.now(),
                minDate = LocalDate(1500, 1, 1),
                maxDate = LocalDate(2024, 12, 22),
            )
        }
    internal val lambda_5: @Composable () -> Unit =
        @Composable {
            // The final empty lambda is passed by position after named arguments, which Kotlin
            // accepts only when it sits in its declared parameter slot.
            SolvatecTime.DatePicker(
                currentDate = LocalDate.now(),
                minDate = LocalDate(1500, 1, 1),
                maxDate = LocalDate(2024, 12, 22),
                {},
            )
        }
}
