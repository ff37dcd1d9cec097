package com.solvatec.feature.train_filter.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.feature.train_filter.TrainFilterAnalytics
import com.solvatec.feature.train_filter.internal.feature.FilterMsg
import kotlinx.coroutines.delay

@Composable
internal fun FilterUI(component: Component) {

    val state by component.state.collectAsState()
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val screenHeightPx = with(LocalDensity.current) { screenHeightDp.roundToPx() }

    val isVisible = remember { mutableStateOf(false) }
    val isApplyClicked = remember { mutableStateOf(false) }

    // Keyed on both flags, so setting isVisible to true right after opening cancels the pending
    // delay. Close is sent only once the sheet has stayed hidden for 300 ms.
    LaunchedEffect(isVisible.value, isApplyClicked.value) {
        // Gives the exit animation time to finish before applying or closing.
        delay(300)
        // Apply is checked first because applying also hides the sheet.
        if (!isVisible.value && isApplyClicked.value) {
            component.dispatch(FilterMsg.Apply)
            component.dispatch(
                FilterMsg.ProcessAnalyticEvent(event = TrainFilterAnalytics.FilterApplied)
            )
        } else if (!isVisible.value) {
            component.dispatch(FilterMsg.Close)
        }
    }

    LaunchedEffect(isVisible.value) {
        if (isVisible.value) {
            component.dispatch(FilterMsg.ProcessAnalyticEvent(event = TrainFilterAnalytics.Opened))
        }
    }

    // A dismiss request only hides the sheet. The effect above dispatches Close after the exit
    // animation.
    Dialog(
        onDismissRequest = { isVisible.value = false }, properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        AnimatedVisibility(
            visible = isVisible.value,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, delayMillis = 200),
                initialOffsetY = { screenHeightPx }
            ),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, delayMillis = 0),
                targetOffsetY = { screenHeightPx }
            )
        ) {
            FilterContent(
                component = component,
                state = state,
                isVisible = isVisible,
                isApplyClicked = isApplyClicked
            )
        }
        // Starting hidden and flipping after composition lets AnimatedVisibility play the enter
        // animation.
        LaunchedEffect(Unit) {
            isVisible.value = true
        }
    }
}
