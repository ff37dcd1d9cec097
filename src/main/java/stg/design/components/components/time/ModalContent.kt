/*
 * Renders the body of a time-picker modal: a one-line title and description, an hour and minute
 * Picker, and a row of one or two buttons. The caller owns the selected-index states. The Picker
 * writes them on every selection, and confirming maps them back to real values through hours and
 * minutes. With useNewScrollLogic on, pressing confirm while the wheel is scrolling only raises
 * stopScrollingState. The LaunchedEffect then delivers the values and resets both flags.
 */
package stg.design.components.components.time

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * The selected-index states hold positions within hours and minutes, not hour or minute values.
 * They must stay inside those ranges, or elementAt throws when the values are delivered.
 */
@Suppress("MultipleEmitters", "ModifierClickableUsage")
@Composable
internal fun ModalContent(
    title: String,
    description: String,
    hours: IntRange,
    minutes: IntProgression,
    minuteScrollEnabled: Boolean,
    selectedHourIndexState: MutableIntState,
    selectedMinuteIndexState: MutableIntState,
    stopScrollingState: MutableState<Boolean>,
    isScrollingState: MutableState<Boolean>,
    negativeText: String?,
    positiveText: String,
    useNewScrollLogic: Boolean,
    onPositiveClick: (hour: Int, min: Int) -> Unit,
    onNegativeClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.titleXS,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(8.dp)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = description,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.bodyM,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // Two-digit, zero-padded labels for the picker wheels
        val formattedHours = hours.map { it.toString() }.map { it.padStart(2, '0') }.toList()

        // Because minutes is a progression, its step shapes the wheel: 0..59 step 15 gives labels
        // 00, 15, 30, 45, and index 2 maps back to 30.
        val formattedMinutes = minutes.map { it.toString() }.map { it.padStart(2, '0') }.toList()

        // The wheel starts at the current indices. onScrollingChanged mirrors scroll activity into
        // isScrollingState, which the confirm button checks.
        Picker(
            items = Time(hour = formattedHours, minute = formattedMinutes),
            initial = Time(
                hour = selectedHourIndexState.intValue,
                minute = selectedMinuteIndexState.intValue,
            ),
            userScrollEnabled = minuteScrollEnabled,
            stopScrolling = stopScrollingState.value,
            onScrollingChanged = { isScrollingState.value = it },
        ) { (hourIndex, minuteIndex) ->
            selectedHourIndexState.intValue = hourIndex
            selectedMinuteIndexState.intValue = minuteIndex
        }

        Spacer(16.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The outline button is emitted only when negativeText is non-null. Without it, the
            // primary button's weight alone fills the row.
            negativeText?.let { negativeTextNN ->
                SolvatecButtons.Outline(
                    modifier = Modifier.weight(1f),
                    text = negativeTextNN,
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onNegativeClick,
                )
            }

            SolvatecButtons.Primary(
                modifier = Modifier.weight(1f),
                text = positiveText,
                sizes = ButtonSizes.Primary.Large,
                onClick = {
                    if (useNewScrollLogic && isScrollingState.value) {
                        // Instead of reporting mid-scroll, the press sets the flag. The flag
                        // reaches Picker as stopScrolling and restarts the effect below, which
                        // reads the indices afterwards.
                        stopScrollingState.value = true
                    } else {
                        // When idle or using the old logic, indices convert to values at once:
                        // index 0 over hours 8..17 yields 8.
                        onPositiveClick(
                            hours.elementAt(selectedHourIndexState.intValue),
                            minutes.elementAt(selectedMinuteIndexState.intValue),
                        )
                    }
                },
            )

            if (useNewScrollLogic) {
                // The effect is keyed on the flag, so it relaunches on each change. The early
                // return makes the relaunch caused by the reset below a no-op.
                LaunchedEffect(key1 = stopScrollingState.value) {
                    if (!stopScrollingState.value) return@LaunchedEffect

                    onPositiveClick(
                        hours.elementAt(selectedHourIndexState.intValue),
                        minutes.elementAt(selectedMinuteIndexState.intValue),
                    )

                    // Clearing both flags sends the next press down the immediate path unless
                    // scrolling is reported again.
                    stopScrollingState.value = false
                    isScrollingState.value = false
                }
            }
        }
    }
}
