/*
 * Shows caller content in a full-screen dialog as a panel that slides up from the bottom edge and
 * slides back down when dismissed. BottomSheetFull keeps one isOpen state, which starts false and
 * is set true right after the first composition. The dialog, the back press and taps outside the
 * panel only set it back to false. AnimatedVisibility turns each change into an enter or exit
 * slide, and a delayed effect reports the new value to onContentVisible. The Dialog stays composed
 * after the exit slide, so removing it is left to the caller.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import kotlinx.coroutines.delay

@Composable
fun BottomSheetFull(
    content: @Composable () -> Unit,
    onContentVisible: (Boolean) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // The slide offset is a full screen height, so the panel starts and ends entirely below view;
    // for example, 800 dp at density 2 gives 1600 px.
    val screenHeightPx = with(LocalDensity.current) { screenHeight.roundToPx() }

    val isOpen = remember { mutableStateOf(false) }

    // Keyed on the value, so each change cancels any pending report and starts a new one; rapid
    // toggles report only the last value.
    LaunchedEffect(isOpen.value) {
        // Report the new visibility once the slide animation has run
        delay(ANIMATION_DURATION_MS.toLong())
        onContentVisible(isOpen.value)
    }

    // Dismissal only flips the state, so the exit slide plays instead of the dialog vanishing at
    // once.
    Dialog(
        onDismissRequest = { isOpen.value = false },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Entering waits ANIMATION_DELAY_MS before moving, while exiting starts immediately.
        AnimatedVisibility(
            visible = isOpen.value,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = ANIMATION_DURATION_MS,
                    delayMillis = ANIMATION_DELAY_MS
                ),
                initialOffsetY = { screenHeightPx }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = ANIMATION_DURATION_MS,
                    delayMillis = 0
                ),
                targetOffsetY = { screenHeightPx }
            )
        ) {
            bottomSheetFullContent(
                isOpen = isOpen,
                content = content
            )
        }
    }

    // Setting true only after composition makes AnimatedVisibility see a false-to-true change and
    // play the enter slide.
    LaunchedEffect(Unit) {
        isOpen.value = true
    }
}

/**
 * The sheet over the whole screen: a tap outside its content closes it, which plays the exit slide.
 */
@Composable
private fun bottomSheetFullContent(
    isOpen: MutableState<Boolean>,
    content: @Composable () -> Unit,
) {
    // The tap target covers the whole dialog with no ripple, and the panel is pinned to its
    // bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { isOpen.value = false }
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The empty click handler consumes taps on the panel so they never reach the closing
        // handler behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(color = SolvatecTheme.colors.background.secondary)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            content = { content() }
        )
    }
}

/**
 * Used by both slides and by the visibility report delay.
 */
private const val ANIMATION_DURATION_MS = 300
private const val ANIMATION_DELAY_MS = 150
