/*
 * Compose screen for rejecting a booking approval with a comment. The store's view state is
 * collected and drawn, and every user action goes back to the store as an
 * ApprovalRejectExternalMsg. Main stacks the form under a loading overlay and keeps the demo-mode
 * dialog flag as local UI state. Loaded holds its own copy of the comment text and forwards each
 * edit to the store, so the store and the text field are updated together.
 */
package com.solvatec.feature.booking.approval.reject.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectExternalMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.text.SolvatecText
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
public fun ApprovalRejectUi(store: Store<ApprovalRejectViewState, in ApprovalRejectExternalMsg>) {
    // collectAsState recomposes the screen on each new state the store emits; the lambdas below
    // only dispatch messages and never change state directly.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onBackClick = { store.dispatch(ApprovalRejectExternalMsg.Back) },
        onCommentChange = { newValue -> store.dispatch(ApprovalRejectExternalMsg.ChangeComment(newValue)) },
        onSendClick = { store.dispatch(ApprovalRejectExternalMsg.Send) }
    )
}

@Composable
private fun Main(
    state: ApprovalRejectViewState,
    onBackClick: () -> Unit,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit
) {
    // The dialog flag lives in the composition, not in the store, so it resets to false whenever
    // Main leaves composition.
    var isDemoModalOpened by remember { mutableStateOf(false) }

    // Children of a Box are drawn in order, so the loading overlay declared after the scaffold
    // sits on top of it.
    Box {
        // While state.isLoading is true the form gets enabled = false, and its padding combines
        // the scaffold's content padding with an extra 16dp.
        DesignSystemScaffold(
            modifier = Modifier.fillMaxWidth(),
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(id = R.string.sw_booking_approval_reject_title),
                    onClick = onBackClick,
                )
            }
        ) { contentPadding ->
            Loaded(
                comment = state.comment,
                enabled = state.isLoading.not(),
                demoMode = state.isDemoMode,
                onCommentChange = onCommentChange,
                onSendClick = onSendClick,
                onDemoModeClick = { isDemoModalOpened = true },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding + 16.dp),
            )
        }

        // The overlay fades in and out over the whole screen, following state.isLoading.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }

    // The dialog is composed outside the Box, and dismissing it clears the flag, so it closes
    // until the next demo-mode tap.
    if (isDemoModalOpened) {
        DemoModalDialog(
            onDismissRequest = { isDemoModalOpened = false },
        )
    }
}

@Composable
private fun DemoModalDialog(
    onDismissRequest: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        // Tapping the informer uses the same dismiss callback, so it closes the sheet just like a
        // dismiss request.
        SolvatecInformers.Demo(onClick = { onDismissRequest() })
    }
}

/**
 * Preview of the idle screen: empty comment, not loading, demo mode off.
 */
@Preview(showBackground = true)
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = ApprovalRejectViewState(
                comment = "",
                isLoading = false,
                isDemoMode = false
            ),
            onBackClick = {},
            onCommentChange = {},
            onSendClick = {}
        )
    }
}

@Composable
private fun Loading(modifier: Modifier = Modifier) {
    // A white backdrop at alpha 0.7 dims the form. The clickable has an empty onClick and no
    // indication, so it consumes taps without a ripple and the form underneath cannot be used
    // while loading.
    Box(
        modifier = modifier
            .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Preview(showBackground = true)
@Composable
private fun LoadingPreview() {
    SolvatecTheme {
        Loading()
    }
}

@Composable
private fun Loaded(
    comment: String,
    enabled: Boolean,
    demoMode: Boolean,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onDemoModeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember has no key, so comment only seeds the field on first composition. Later values of
    // comment from the store do not replace commentText while Loaded stays composed.
    var commentText by remember { mutableStateOf(comment) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.sw_booking_approval_reject_description),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.bodyM,
            modifier = Modifier.fillMaxWidth()
        )
        // Each edit updates the local text first and then dispatches the same value. The end icon
        // clears both the local text and the store's comment with an empty string.
        SolvatecText.TextArea(
            value = commentText,
            onValueChange = {
                commentText = it
                onCommentChange(it)
            },
            placeholder = stringResource(id = R.string.sw_booking_approval_reject_comment_placeholder),
            onEndIconClick = {
                commentText = ""
                onCommentChange("")
            },
            enable = enabled,
        )
        // In a column that fills the screen, this weighted spacer takes the leftover height and
        // pushes the send button to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Box {
            // Send needs both conditions. For example, enabled = true with demoMode = true gives a
            // disabled button, and taps go to the overlay below instead.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.sw_booking_approval_reject_send),
                sizes = ButtonSizes.Primary.Large,
                enabled = enabled && demoMode.not(),
                onClick = onSendClick,
            )

            // In demo mode the disabled button is covered to catch taps and show the demo dialog
            if (demoMode) {
                // matchParentSize gives the overlay the button's own bounds, so only taps on the
                // button area open the demo dialog.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable { onDemoModeClick() }
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LoadedPreview() {
    SolvatecTheme {
        // Preview with a prefilled comment and an enabled send button.
        Loaded(
            comment = "Comment",
            enabled = true,
            demoMode = false,
            onCommentChange = {},
            onSendClick = {},
            onDemoModeClick = {}
        )
    }
}
