/*
 * Shows caller content in a full-screen dialog as a rounded panel that slides up from below the
 * screen and slides back down when the area around it is tapped. A local visibility flag drives
 * the animation and is set to true by an effect after the first composition, so the enter slide
 * plays. A second effect reports each flag value to the caller after a 300 ms wait. The dialog
 * never closes itself, so removing it from composition is left to the caller.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
fun SolvatecBottomSheetWrap(
    content: @Composable () -> Unit,
    onBottomContentVisible: (Boolean) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // Screen height in pixels is the slide offset, so the panel starts and ends fully below the
    // window; for example, 800 dp at density 2 gives 1600 px.
    val screenHeightPx = with(LocalDensity.current) { screenHeight.roundToPx() }
    var isAnimationVisible by remember { mutableStateOf(false) }

    // Report the visibility change once the slide animation has had time to run
    LaunchedEffect(isAnimationVisible) {
        // Exit takes 300 ms, so false arrives about when the slide-out ends; enter takes 150 ms
        // delay plus 300 ms, so true arrives about 150 ms before the slide-in finishes.
        delay(300)
        onBottomContentVisible(isAnimationVisible)
    }

    // An empty dismiss handler and no outside-click dismissal keep the dialog open; turning off
    // platform width lets the Box fill the whole window.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        AnimatedVisibility(
            visible = isAnimationVisible,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    delayMillis = 150,
                ),
                initialOffsetY = { screenHeightPx },
            ),
            exit = slideOutVertically(
                animationSpec = tween(300),
                targetOffsetY = { screenHeightPx }
            ),
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { isAnimationVisible = false }
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The empty click handler consumes taps on the panel so they never reach the
                    // outer Box, whose handler clears the flag and starts the slide-out.
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                color = SolvatecTheme.colors.background.secondary
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {}
                            ),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top,
                        content = { content() }
                    )
                }
            }
        )
    }

    // Setting true after the first composition gives AnimatedVisibility a false-to-true change to
    // animate. It also restarts the reporting effect before its delay ends, so the caller is not
    // told false at start.
    LaunchedEffect(Unit) {
        isAnimationVisible = true
    }
}
