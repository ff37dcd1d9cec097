/*
 * Gives Compose State flags for whether a lazy list or a scroll container has reached its end.
 * derivedStateOf recomputes them only when the scroll values they read change.
 */
package stg.design.components.extensions

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

@Composable
fun LazyListState.isEndReached(offset: Int = 1): State<Boolean> {
    return remember {
        derivedStateOf {
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
            // The list must hold more items than are visible, and the last visible index must
            // equal total minus offset. With 20 items and offset 1, the flag is true once index 19
            // is visible.
            layoutInfo.totalItemsCount > layoutInfo.visibleItemsInfo.size &&
                    lastVisibleIndex != null && lastVisibleIndex == layoutInfo.totalItemsCount - offset
        }
    }
}

@Composable
fun ScrollState.isEndReached(threshold: Int = 200): State<Boolean> {
    return remember {
        derivedStateOf {
            // Requiring maxValue above the threshold keeps the flag false when the content is
            // barely longer than the viewport.
            maxValue > threshold && value == maxValue
        }
    }
}
