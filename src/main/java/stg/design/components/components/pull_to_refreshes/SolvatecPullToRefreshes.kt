/*
 * Wraps content in a pull-to-refresh container that reads and writes one shared
 * PullToRefreshState. Drag events inside the outer box go to a nested scroll connection, which is
 * built from the state, the coroutine scope and onRefresh. A separate effect animates the state's
 * offset to a resting position or back to zero whenever no pull is in progress. The content is
 * drawn shifted down by that offset, and an indicator sits at top center, clipped to the box.
 */
package stg.design.components.components.pull_to_refreshes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import stg.design.theme.DesignSystemTheme

object SolvatecPullToRefreshes {

    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        color: Color = DesignSystemTheme.colors.surface.primary,
        state: PullToRefreshState,
        onRefresh: () -> Unit,
        enabled: Boolean = true,
        content: @Composable () -> Unit,
    ) {
        val trigger = 88.dp
        val refreshingOffset = 72.dp
        // Both distances are constants here (72 dp against 88 dp), so this check only matters if
        // one of them is edited.
        require(refreshingOffset <= trigger) { "refreshingOffset must be <= refreshTriggerDistance" }

        val coroutineScope = rememberCoroutineScope()
        // The remembered connection calls through this holder, so a new onRefresh lambda takes
        // effect without rebuilding the connection.
        val onRefreshState = rememberUpdatedState(onRefresh)

        val refreshingOffsetPx = with(LocalDensity.current) { refreshingOffset.toPx() }

        /** should offset when [PullToRefreshState.isRefreshing] changed */
        LaunchedEffect(Unit) {
            // The pair is (no pull in progress, refreshing), and the filter passes only changes
            // seen while no pull is in progress. For example, on release with isRefreshing true,
            // the offset animates to 72 dp in pixels. collectLatest cancels a running animation
            // when a newer value arrives.
            snapshotFlow { !state.isPullInProgress to state.isRefreshing }
                .distinctUntilChanged()
                .filter { it.first }
                .map { (_, isRefreshing) -> isRefreshing }
                .collectLatest { isRefreshing ->
                    val targetOffset = when {
                        isRefreshing -> refreshingOffsetPx
                        else -> 0f
                    }
                    state.animateOffsetTo(targetOffset)
                }
        }

        // Keyed only on state and scope, so the connection object survives recomposition, while
        // the apply block re-sets its three settings on every recomposition.
        val nestedScrollConnection = remember(state, coroutineScope) {
            NestedScrollConnectionImpl(
                state,
                coroutineScope,
                { onRefreshState.value.invoke() },
            )
        }.apply {
            this.enabled = enabled
            this.dragMultiplier = 0.5f
            // Converted per density, for example 88 dp at density 2 gives 176 px.
            this.refreshTrigger = with(LocalDensity.current) { trigger.toPx() }
        }

        Box(
            modifier.nestedScroll(nestedScrollConnection),
        ) {
            Box(
                modifier = Modifier.offset {
                    IntOffset(
                        x = 0,
                        y = state.contentOffset.toInt(),
                    )
                },
            ) { content() }

            Box(
                Modifier
                    .padding(PaddingValues(0.dp))
                    .matchParentSize()
                    .clipToBounds(),
            ) {
                Box(Modifier.align(Alignment.TopCenter)) {
                    // Receives the trigger and resting distances in dp, the same values used for
                    // the connection and the animation above.
                    CircularIndicator(
                        color = color,
                        state = state,
                        threshold = trigger,
                        padding = refreshingOffset,
                    )
                }
            }
        }
    }
}
