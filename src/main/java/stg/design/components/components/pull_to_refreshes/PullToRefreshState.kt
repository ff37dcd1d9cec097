/*
 * Holds the pull offset in an Animatable. Both writers go through one MutatorMutex:
 * animateOffsetTo at default priority and dispatchScrollDelta at UserInput priority. Because a
 * drag has the higher priority, it cancels a running animation.
 */
package stg.design.components.components.pull_to_refreshes

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * How far the content is pulled down (contentOffset, in px) and whether a refresh runs. A drag and
 * an offset animation never run at once: the drag takes the offset over.
 */
@Stable
class PullToRefreshState(isRefreshing: Boolean) {
    /**
     * Stops an animation and a drag from writing the offset at the same moment.
     */
    private val mutatorMutex = MutatorMutex()
    private val offset = Animatable(0f)

    var isRefreshing: Boolean by mutableStateOf(isRefreshing)

    var isPullInProgress: Boolean by mutableStateOf(false)
        /**
         * Written only from within the module, by the nested scroll connection.
         */
        internal set

    val contentOffset: Float
        get() = offset.value

    internal suspend fun animateOffsetTo(target: Float) {
        mutatorMutex.mutate {
            offset.animateTo(target)
        }
    }

    internal suspend fun dispatchScrollDelta(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // snapTo jumps at once, with no animation, and adds delta to whatever value the offset
            // holds at that moment.
            offset.snapTo(offset.value + delta)
        }
    }
}
