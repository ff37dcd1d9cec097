/*
 * Wraps a LazyColumn so that scrolling near the end of the list asks the caller for more data. A
 * flag derived from the list state's layout info is watched by an effect, which calls
 * onLoadRequest when the flag becomes true.
 */
package stg.design.components.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * LazyColumn with support pagination
 *
 * [onLoadRequest] is called when [hasMore] is true and the last visible item
 * is within the last five items of the list.
 */
@Composable
fun PagingColumn(
    hasMore: Boolean,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (reverseLayout) Arrangement.Bottom else Arrangement.Top,
    contentPadding: PaddingValues = PaddingValues(all = 16.dp),
    onLoadRequest: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // Keying remember on state and hasMore rebuilds the derived state when either changes, so it
    // never reads a stale hasMore.
    val shouldStartPaginate by remember(state, hasMore) {
        derivedStateOf {
            val layoutInfo = state.layoutInfo
            val itemsTotal = layoutInfo.totalItemsCount
            // With no visible items the index falls back to -9, which stays below the threshold
            // for small lists; for example, 0 items gives a threshold of -5.
            val lastVisibleItemIndex = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -9)

            // Example: with 20 items the threshold is 15, so a last visible index of 15 or more
            // gives true.
            hasMore && lastVisibleItemIndex >= itemsTotal - 5
        }
    }

    // The effect restarts only when the flag changes, so onLoadRequest runs once each time it
    // turns true (including on first composition), not on every scroll frame.
    LaunchedEffect(shouldStartPaginate) {
        if (shouldStartPaginate) onLoadRequest()
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        content = content,
    )
}
