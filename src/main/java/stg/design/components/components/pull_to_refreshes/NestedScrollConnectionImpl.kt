/*
 * Turns leftover downward scroll into a pull offset on PullToRefreshState and hands upward scroll
 * to that offset first. It starts a refresh when the finger lifts beyond the trigger. Every offset
 * change is posted as a coroutine to state.dispatchScrollDelta. onPreFling resets the pull flag
 * whether or not a refresh starts.
 */
package stg.design.components.components.pull_to_refreshes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Turns an over-scroll down at the top of the content into a pull, at dragMultiplier of the finger
 * distance, and calls onRefresh when the finger is lifted beyond refreshTrigger px.
 */
internal class NestedScrollConnectionImpl(
    private val state: PullToRefreshState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
) : NestedScrollConnection {
    /**
     * Set from outside after construction. While enabled is false every callback consumes nothing.
     */
    var enabled: Boolean = false
    var dragMultiplier: Float = 0f
    var refreshTrigger: Float = 0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = when {
        // During a refresh, nothing is consumed and the content scrolls on its own.
        !enabled || state.isRefreshing -> Offset.Zero
        // Scrolling back up first takes back the pull before the content scrolls.
        source == NestedScrollSource.UserInput && available.y < 0 && state.contentOffset > 0 -> pull(available)
        else -> Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = when {
        !enabled || state.isRefreshing -> Offset.Zero
        // Only scroll the child left over reaches this point, so a positive y here means the child
        // is already at its top.
        source == NestedScrollSource.UserInput && available.y > 0 -> pull(available)
        else -> Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // The finger has lifted. A refresh starts only at or beyond refreshTrigger, and returning
        // Velocity.Zero leaves the whole fling to the child.
        if (enabled && !state.isRefreshing && state.contentOffset >= refreshTrigger) onRefresh()
        state.isPullInProgress = false
        return Velocity.Zero
    }

    private fun pull(available: Offset): Offset {
        state.isPullInProgress = true
        // The result never drops below 0. For example, with dragMultiplier 0.5, offset 10 and
        // available.y -30, the new offset is max(0, -15 + 10) = 0 and dragConsumed is -10.
        val newOffset = (available.y * dragMultiplier + state.contentOffset).coerceAtLeast(0f)
        val dragConsumed = newOffset - state.contentOffset
        // A change under half a pixel consumes nothing, and the whole delta stays with the child.
        return if (dragConsumed.absoluteValue >= 0.5f) {
            // The offset changes only when this coroutine runs, so contentOffset may not show it
            // yet.
            coroutineScope.launch { state.dispatchScrollDelta(dragConsumed) }
            // Dividing by dragMultiplier converts back to finger distance: -10 / 0.5 = -20 is
            // consumed, and the other -10 goes on to the content.
            Offset(x = 0f, y = dragConsumed / dragMultiplier)
        } else {
            Offset.Zero
        }
    }
}
