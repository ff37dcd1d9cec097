/*
 * Collects a Boolean flow for the time picker. On each emission it clears stopScrolling and
 * reports the hour and minute at the current indices to onPositiveClick.
 */
package stg.design.components.components.time

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange
import kotlinx.coroutines.flow.FlowCollector

internal class SolvatecTimeModalStopScrollingCollector(
    private val onPositiveClick: (hour: Int, minute: Int) -> Unit,
    private val hours: IntRange,
    private val minutes: IntProgression,
    private val stopScrolling: MutableState<Boolean> ,
    private val selectedHourIndex: MutableIntState,
    private val selectedMinuteIndex: MutableIntState
) : FlowCollector<Boolean> {

    /**
     * The emitted value is ignored, so true and false both trigger a report. The flag is cleared
     * before the callback runs, so if the callback sets it again, that stays.
     */
    override suspend fun emit(value: Boolean) {
        // Сброс
        stopScrolling.value = false
        onPositiveClick.invoke(
            hours.elementAt(selectedHourIndex.intValue),
            minutes.elementAt(selectedMinuteIndex.intValue)
        )
    }
}
