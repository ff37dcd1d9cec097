/*
 * Shows content in a full-window dialog as a bottom sheet that slides up from below the screen
 * when opened and slides back down before the dialog closes. BottomSheetDialog owns the visibility
 * flag and a shared event flow. It sets the flag on first composition to start the enter slide. It
 * sends every dismiss path through startDismissWithExitAnimation: the Dialog's own dismissal, taps
 * reported by AnimatedDialog, and values collected from the flow. AnimatedDialog draws one of two
 * layouts chosen by BottomSheetType and only reports dismiss taps upward.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.R
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.primary
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Milliseconds used both as the slide tween length and as the delay before the dismiss callback.
 * Sharing one value means the callback fires just as the exit slide ends: a 500 ms slide, then
 * onDismissRequest at 500 ms.
 */
const val ANIMATION_TIME = 500L

/**
 * @param bottomSheetType: Type of bottom sheet (WRAP or FULL)
 * @param onDismissRequest: Lambda invoked when dialog is dismissed
 */
@Composable
@Suppress("LongParameterList")
fun BottomSheetDialog(
    bottomSheetType: BottomSheetType,
    onBeforeDismissRequest: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
    contentAlignment: Alignment = Alignment.Center,
    shape: RoundedCornerShape = RoundedCornerShape(12.dp),
    padding: PaddingValues = PaddingValues(16.dp),
    content: @Composable DialogState.() -> Unit,
) {
    // Handed to content through DialogState. Any value collected from it starts the animated
    // dismiss. The flow is created with no replay, so values emitted before the collector below
    // starts are not kept for it.
    val channel = remember { MutableSharedFlow<DialogEvent>() }
    // Composition-bound scope used to launch the suspending dismiss from plain callbacks. It is
    // cancelled when BottomSheetDialog leaves composition.
    val scope = rememberCoroutineScope()
    // Starts false so AnimatedVisibility first composes hidden, and the switch to true in the
    // effect below plays the enter slide. It is set back to false to play the exit slide.
    val animateState = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once per entry into composition. The collect never returns by
    // itself and is cancelled with the effect when the dialog leaves composition.
    LaunchedEffect(Unit) {
        launch {
            // Show the sheet, then run the exit animation on every dismiss event
            animateState.value = true
            channel.collect {
                startDismissWithExitAnimation(animateState, onDismissRequest)
            }
        }
    }
    // With dismissOnClickOutside off, this callback comes from the dialog's own dismissal, such as
    // the back key, and it takes the same animated exit. Turning off usePlatformDefaultWidth lets
    // the Box below span the whole window width.
    Dialog(
        onDismissRequest = {
            scope.launch { startDismissWithExitAnimation(animateState, onDismissRequest) }
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = contentAlignment
        ) {
            // The onDismissRequest given here wraps the caller's callback in the animated exit, so
            // taps handled inside AnimatedDialog also slide the sheet out before the caller is
            // told.
            return@Dialog AnimatedDialog(
                bottomSheetType = bottomSheetType,
                shape = shape,
                padding = padding,
                visible = animateState.value,
                content = {
                    content(DialogState(scope, channel))
                },
                onBeforeDismissRequest = onBeforeDismissRequest,
                onDismissRequest = {
                    scope.launch { startDismissWithExitAnimation(animateState, onDismissRequest) }
                }
            )
        }
    }
}

/**
 * Holds no visibility state of its own. It slides its content vertically by the screen height and
 * passes dismiss taps to its callbacks, leaving the exit timing to whoever supplied them.
 */
@Composable
@Suppress("LongParameterList")
fun AnimatedDialog(
    bottomSheetType: BottomSheetType,
    shape: RoundedCornerShape,
    padding: PaddingValues,
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
    onBeforeDismissRequest: (() -> Unit)?,
    onDismissRequest: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // Screen height in pixels sets the slide offset. For example, 800 dp at density 2.75 gives
    // 2200 px, so the sheet starts and ends fully below the visible area.
    val heightDp = LocalConfiguration.current.screenHeightDp.dp
    val heightPx = with(LocalDensity.current) { heightDp.roundToPx() }
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(ANIMATION_TIME.toInt()),
            initialOffsetY = { heightPx }
        ),
        exit = slideOutVertically(
            animationSpec = tween(ANIMATION_TIME.toInt()),
            targetOffsetY = { heightPx }
        )
    ) {
        // Only the FULL layout uses onBeforeDismissRequest. WRAP instead dismisses when the area
        // around the sheet is tapped.
        when (bottomSheetType) {
            BottomSheetType.FULL -> {
                val interactionSource = remember { MutableInteractionSource() }

                Box(
                    // Swallows clicks on the area around the sheet
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { },
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A 40 dp header strip that acts as the close target. When
                        // onBeforeDismissRequest is set, that callback, the keyboard hide and the
                        // dismiss run in that order inside one coroutine. When it is null, only
                        // the dismiss runs and the keyboard is not hidden here.
                        Row(
                            modifier = Modifier
                                .height(40.dp)
                                .fillMaxWidth()
                                .clickable {
                                    if (onBeforeDismissRequest != null) {
                                        coroutineScope.launch {
                                            onBeforeDismissRequest()
                                            keyboardController?.hide()
                                            onDismissRequest()
                                        }
                                    } else {
                                        onDismissRequest()
                                    }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // Repeats the strip's close logic, so a tap that lands on the icon
                            // itself behaves the same as a tap on the rest of the strip.
                            Icon(
                                modifier = Modifier
                                    .padding(start = 20.dp, bottom = 4.dp)
                                    .clickable {
                                        if (onBeforeDismissRequest != null) {
                                            coroutineScope.launch {
                                                onBeforeDismissRequest()
                                                keyboardController?.hide()
                                                onDismissRequest()
                                            }
                                        } else {
                                            onDismissRequest()
                                        }
                                    },
                                painter = painterResource(id = R.drawable.ic_nav_close_2),
                                contentDescription = null,
                                tint = SolvatecTheme.colors.primary
                            )
                        }
                        // Only the top corners are rounded because the sheet sits against the
                        // bottom edge of the window.
                        Column(
                            modifier = Modifier
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 12.dp,
                                        topEnd = 12.dp
                                    )
                                )
                                .background(SolvatecTheme.colors.background.secondary),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            content()
                        }
                    }
                }
            }

            BottomSheetType.WRAP -> {
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Padding is applied before clickable, so only taps inside the padded region but
                // outside the sheet reach this dismiss handler. The padding also insets the sheet
                // from the window edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClick = { onDismissRequest() },
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Column(
                        modifier = Modifier
                            .clickable(
                                enabled = false,
                                onClick = { },
                            )
                            .clip(shape)
                            .background(SolvatecTheme.colors.background.secondary),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Clears the flag to start the exit slide, waits the same ANIMATION_TIME as the tween, then calls
 * the callback. Calling the callback first would remove the dialog before the slide could be seen.
 * Because this is a suspend function, every caller launches it in a coroutine.
 */
suspend fun startDismissWithExitAnimation(
    animateState: MutableState<Boolean>,
    onDismissRequest: () -> Unit
) {
    animateState.value = false
    delay(ANIMATION_TIME)
    onDismissRequest()
}
