/*
 * After stopScrolling is set, waits until isScrolling reads false. Then it clears the flag and
 * reports the hour and minute at the selected indices to onPositiveClick, exactly once.
 */
package stg.design.components.components.time

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

/**
 * @param stopScrolling Если скроллинг списков остановился
 */
private suspend fun modalScrollWait(
    stopScrolling: MutableState<Boolean>,
    isScrolling: MutableState<Boolean>,
    onPositiveClick: (hour: Int, minute: Int) -> Unit,
    hours: IntRange,
    minutes: IntProgression,
    selectedHourIndex: MutableIntState,
    selectedMinuteIndex: MutableIntState,
) {

    // When the flag is false, the function returns without reporting. snapshotFlow emits the
    // current value first, so a scroll that has already stopped is reported at once.
    if (stopScrolling.value) {
        // Ждём окончания скролла и один раз отдаём выбранное время
        snapshotFlow { isScrolling.value }
            .filter { it == false }
            .take(1)
            .collect {
                // Сброс
                stopScrolling.value = false
                // Example: with minutes 0..55 step 5 and index 3, this reports minute 15.
                onPositiveClick.invoke(
                    hours.elementAt(selectedHourIndex.intValue),
                    minutes.elementAt(selectedMinuteIndex.intValue)
                )
            }
    }

}
