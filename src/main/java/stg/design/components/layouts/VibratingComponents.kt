/*
 * Two Compose column layouts that vibrate the device through VibrationManager when scrolling
 * reaches the end of their content. Each reads an isEndReached state from its scroll state and
 * keys a LaunchedEffect on it, so the effect runs on first composition and again each time the
 * flag flips. The lazy variant latches a saveable hasVibrated flag after one vibration and clears
 * it when the end is left; the scrolling variant has no latch. Both pass their layout parameters
 * unchanged to LazyColumn or a verticalScroll Column.
 */
package stg.design.components.layouts

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.isEndReached
import stg.design.components.wrappers.VibrationManager

/**
 * Lazy column that vibrates once each time the list reaches its end, unless vibrationEnabled is
 * false.
 */
@Composable
fun VibratingLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState,
    vibrationEnabled: Boolean = true,
    vibrationType: VibrationManager.VibrationType = VibrationManager.VibrationType.IMPACT_LIGHT,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(0.dp),
    reverseLayout: Boolean = false,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit
) {

    val context = LocalContext.current
    // Saveable, so if the list is still at its end after recreation, the effect's first run sees
    // true here and skips a repeat vibration.
    var hasVibrated by rememberSaveable { mutableStateOf(false) }

    val endReached by state.isEndReached()

    // Restarts only when endReached flips. vibrationEnabled is read but is not a key, so changing
    // it takes effect on the next flip.
    LaunchedEffect(endReached) {
        if(endReached){
            // The latch is set only when a vibration actually fires, so reaching the end while
            // disabled leaves it clear.
            if(!hasVibrated && vibrationEnabled){
                VibrationManager.vibrate(context = context, type = vibrationType)
                hasVibrated = true
            }
        }
        // Re-arms the latch: reach end (vibrate, true), scroll back (false), reach end again
        // (vibrate again).
        if(!endReached) hasVibrated = false
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}

/**
 * Vibrates whenever the effect runs with endReached true and vibration enabled, including first
 * composition if the flag starts true.
 */
@Composable
fun VibratingScrollingColumn(
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    vibrationEnabled: Boolean = true,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    vibrationType: VibrationManager.VibrationType = VibrationManager.VibrationType.IMPACT_LIGHT,
    content: @Composable ColumnScope.() -> Unit
) {
    val context = LocalContext.current
    // The same state is passed to verticalScroll below, so end detection tracks this column's own
    // scrolling.
    val endReached by state.isEndReached()

    LaunchedEffect(endReached) {
        if (endReached && vibrationEnabled) {
            VibrationManager.vibrate(context, vibrationType)
        }
    }

    Column(
        modifier = modifier.verticalScroll(state),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = content
    )
}
