/*
 * Renders a screen where the user sees travel policy violations and enters a reason for them,
 * driven by a store. ViolationReasonUi collects the store's view state and turns Close, Save and
 * reason edits into store messages, handing plain lambdas to Main. Main draws a scaffold with a
 * close bar, a scrollable informer and text area, an optional save button, and LoadingState while
 * state.isLoading is true. The reason text lives in Main's local state and is sent to the store on
 * every change.
 */
package com.solvatec.travelpolicy.violation.message.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.travelpolicy.R
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonExternalMsg
import com.solvatec.travelpolicy.violation.message.store.ViolationReasonViewState

import io.github.quarito.keemun.core.store.Store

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
public fun ViolationReasonUi(store: Store<ViolationReasonViewState, ViolationReasonExternalMsg>) {
    // collectAsState recomposes this function, and so Main, whenever the store emits a new view
    // state.
    val state by store.state.collectAsState()
    // Each handler only dispatches a message, so what Close, Save or SetReason actually do is
    // decided by the store, not by this UI.
    val onCloseClick = { store.dispatch(ViolationReasonExternalMsg.Close) }
    val onSave = { store.dispatch(ViolationReasonExternalMsg.Save) }
    val onSetReason = { value: String -> store.dispatch(ViolationReasonExternalMsg.SetReason(value)) }

    Main(
        state = state,
        onCloseClick = onCloseClick,
        onSave = onSave,
        onSetReason = onSetReason
    )
}

@Composable
private fun Main(
    state: ViolationReasonViewState,
    onCloseClick: () -> Unit,
    onSave: () -> Unit,
    onSetReason: (String) -> Unit
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current

    // remember has no key, so the field is seeded from state.reason only on first composition; a
    // later reason from the store does not replace what is shown, and local text and store stay in
    // sync only through onSetReason below.
    var reason by remember { mutableStateOf(state.reason) }

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.sw_travel_policy_violation_reason),
                painter = painterResource(stg.design.components.R.drawable.close),
                onClick = onCloseClick
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings + 16.dp)
                    .fillMaxSize()
                    // Tapping outside the input hides the keyboard
                    .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
            ) {
                // weight(1f) gives this scrollable part whatever height the save button leaves, so
                // the button stays at the bottom while the informer and text area scroll.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Lists each entry of state.travelPolicyViolations under the policy violation
                    // title; an empty list passes straight through.
                    SolvatecInformers.Attention(
                        items = state.travelPolicyViolations,
                        title = stringResource(R.string.sw_travel_policy_policy_violation),
                        showArrow = false
                    )
                    // Each edit updates the local reason first, so the field shows the new text at
                    // once, then dispatches SetReason; the end icon clears both the same way with
                    // an empty string. When isReadOnly is true the field is disabled.
                    SolvatecText.TextArea(
                        label = stringResource(R.string.sw_travel_policy_violation_reason),
                        enable = state.isReadOnly.not(),
                        value = reason,
                        onValueChange = {
                            reason = it
                            onSetReason(it)
                        },
                        onEndIconClick = {
                            reason = ""
                            onSetReason("")
                        },
                        placeholder = "",
                    )
                }
                // Without isSaveAvailable the button box is not composed at all, and the scroll
                // area takes the full height.
                if (state.isSaveAvailable) {
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Focus is cleared after Save is dispatched, which hides the keyboard as
                        // the store handles the save.
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.sw_travel_policy_save),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = {
                                onSave()
                                focusManager.clearFocus()
                            }
                        )
                    }
                }
            }
            if (state.isLoading) {
                // Emitted after the outer Column in the same content slot, only while
                // state.isLoading is true.
                LoadingState()
            }
        }
    )
}

@Composable
public fun LoadingState() {
    // Fills all the space it is given with a white background and centres the circular loader.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Swallows taps so the content underneath stays inactive while loading
            .pointerInput(Unit) { detectTapGestures { } }
            .background(DesignSystemTheme.colors.surface.white),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Preview
@Composable
private fun TravelReasonPreview() {
    SolvatecTheme {
        // Calls Main directly with a fixed state and no-op handlers, so the preview needs no
        // store; the flags show an editable field with the save button and no loader.
        Main(
            state = ViolationReasonViewState(
                travelPolicyViolations = listOf("Violations"),
                reason = "Reason",
                isReadOnly = false,
                isSaveAvailable = true,
                isLoading = false,
            ),
            onCloseClick = {},
            onSave = {},
            onSetReason = {}
        )
    }
}
