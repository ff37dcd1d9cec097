package com.solvatec.feature.air_search.internal.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.filter.feature.FilterExternalMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.delay

// Filter dialog: slides the filter content in from the bottom of the screen and, once it has
// been hidden and the exit animation had time to run, dispatches Apply or Close.
@Composable
internal fun AirFilterUI(component: Store<FilterViewState, FilterMsg>) {
    val state by component.state.collectAsState()
    val config = LocalConfiguration.current
    val screenHeight = config.screenHeightDp.dp
    // The slide offsets take pixels; one full screen height starts or ends the content off-screen.
    val screenHeightPx = with(LocalDensity.current) { screenHeight.roundToPx() }
    val visible = remember { mutableStateOf(false) }
    val apply = remember { mutableStateOf(false) }
    LaunchedEffect(visible.value, apply.value) {
        delay(300L)
        // Apply wins over Close when the content set apply before hiding.
        if (!visible.value && apply.value) {
            component.dispatch(FilterExternalMsg.Apply)
        } else if (!visible.value) {
            component.dispatch(FilterExternalMsg.Close)
        }
    }
    // Back or dismiss only hides the content, so closing also goes through the animated path.
    // Outside taps are ignored.
    Dialog(
        onDismissRequest = { visible.value = false },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        AnimatedVisibility(
            visible = visible.value,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    delayMillis = 200,
                ),
            ) { screenHeightPx },
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = 300,
                ),
            ) { screenHeightPx },
        ) {
            AirFilterUIContent(component, state, visible, apply)
        }
    }
    LaunchedEffect(Unit) {
        // The content starts hidden and is shown after the first frame so the enter slide actually
        // plays.
        visible.value = true
        component.dispatch(FilterExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Filters.Opened))
    }
}
