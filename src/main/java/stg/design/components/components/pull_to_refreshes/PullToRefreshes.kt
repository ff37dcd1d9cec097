/*
 * Builds the pull-to-refresh indicator pieces: a state remembered across recompositions whose
 * refreshing flag follows the caller, and a centered circular indicator that moves with the
 * state's content offset. While refreshing, the indicator shows an indeterminate loader; otherwise
 * it shows progress that grows with the pull.
 */
package stg.design.components.components.pull_to_refreshes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.progresses.SolvatecProgresses
import stg.design.sw.theme.SolvatecTheme

@Composable
fun rememberPullToRefreshState(refreshing: Boolean): PullToRefreshState = remember {
    // Created once per call site, so the initial argument only matters on the first composition.
    PullToRefreshState(refreshing)
}.also {
    // Runs on every recomposition, so isRefreshing always tracks the current parameter.
    it.isRefreshing = refreshing
}

@Composable
internal fun CircularIndicator(
    modifier: Modifier = Modifier,
    color: Color,
    state: PullToRefreshState,
    threshold: Dp,
    padding: Dp,
) {
    // Dp values become pixels so they can be combined with contentOffset.
    val thresholdPx = with(LocalDensity.current) { threshold.toPx() }
    val paddingPx = with(LocalDensity.current) { padding.toPx() }
    val heightPx = with(LocalDensity.current) { 48.dp.toPx() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .graphicsLayer {
                // Shifts the row up by half of padding plus its height; e.g. padding 16px and
                // height 48px give offset minus 32px.
                translationY = state.contentOffset - (paddingPx + heightPx) / 2
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (state.isRefreshing) {
            SolvatecLoaderes.Circular(color = color)
        } else {
            SolvatecProgresses.Circular(
                color = color,
                progress = ((state.contentOffset - (thresholdPx / 2)) / thresholdPx * 2).coerceIn(0f, 1f),
            )
        }
    }
}

@Preview(heightDp = 350, device = Devices.PIXEL_3A)
@Composable
private fun PrimaryPreview() = SolvatecTheme {

}
