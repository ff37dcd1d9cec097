/*
 * A vertical picker built on a LazyColumn with snap flinging that reports which item index counts
 * as selected. One effect maps the first visible item and its pixel scroll offset to a selected
 * index and reports changes. A second effect reports when scrolling starts and stops. While
 * stopScrolling is true, a started scroll is replaced by an animated scroll to the nearest item.
 */
package stg.design.components.layouts

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Composable
fun VerticalSwipePicker(
    itemHeight: Dp,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    behavior: FlingBehavior = rememberSnapFlingBehavior(lazyListState = state),
    userScrollEnabled: Boolean = true,
    // if this is true, a started scroll is stopped and the nearest item is snapped into the starting position
    stopScrolling: Boolean = false,
    visibleItemCount: Int = 3,
    onSelectedIndexChange: (Int) -> Unit,
    onScrollingStarted: () -> Unit = {},
    onScrollingStopped: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // Pixels are needed because firstVisibleItemScrollOffset is in pixels. For example, 44.dp at
    // density 2 gives 88 px, so an offset of 50 passes the 44 px half-way mark and selects the
    // next index.
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // The scroll-state effect reads this, so a stopScrolling set after launch still counts.
    val currentStopScrolling = rememberUpdatedState(stopScrolling)
    // Keyed on state, so passing a different LazyListState restarts the collection.
    LaunchedEffect(state) {
        // Selection moves to the next item once the first visible item's scroll offset exceeds
        // half of the item height; distinctUntilChanged reports each index change only once.
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .map { offset -> state.firstVisibleItemIndex + if (offset > itemHeightPx / 2) 1 else 0 }
            .distinctUntilChanged()
            .collect { onSelectedIndexChange(it) }
    }

    LaunchedEffect(state) {
        // The list is not scrolling at launch, so the first emission is idle and
        // onScrollingStopped runs once before any scroll.
        snapshotFlow { !state.isScrollInProgress }
            .distinctUntilChanged()
            .collect { isIdle ->
                if (isIdle) {
                    onScrollingStopped()
                    return@collect
                }

                // Reads the value through the updated state, so a stopScrolling change made after
                // this effect started is seen here.
                if (!currentStopScrolling.value) {
                    onScrollingStarted()
                    return@collect
                }

                // This uses the same half-height rounding as the selection effect, so the snap
                // target matches the index reported there.
                val targetItemIndex = state.firstVisibleItemIndex +
                        (if (state.firstVisibleItemScrollOffset > itemHeightPx / 2) 1 else 0)

                // Collection suspends here until the animation finishes, and only then reports the
                // stop.
                state.animateScrollToItem(targetItemIndex)
                onScrollingStopped()
            }
    }

    // The height shows exactly visibleItemCount rows. With the default of 3 and 44.dp items, that
    // is 132.dp.
    LazyColumn(
        modifier = modifier
            .height(itemHeight * visibleItemCount),
        state = state,
        reverseLayout = false,
        // Center items
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = behavior,
        userScrollEnabled = userScrollEnabled,
        content = content,
    )
}

@Preview(name = "Primary", widthDp = 360, heightDp = 640)
@Composable
private fun VerticalSwipePickerPreview() {
    // Uses the defaults, so ten items scroll inside a three-row window.
    VerticalSwipePicker(
        itemHeight = 44.dp,
        onSelectedIndexChange = { },
        onScrollingStopped = { },
    ) {
        items(10) {
            Text("Item $it")
        }
    }
}
