/*
 * Renders the service-cancellation screen as a Compose bottom sheet driven by a store.
 * ServiceAnnulationUi collects the store's state and turns user actions into Close, WriteToChat
 * and Refund messages. Main then picks what to show: a demo dialog when isDemo is set, and
 * otherwise a loader, a refund dialog or a cannot-cancel notice, depending on the content variant.
 * The isAnnul flag is passed separately into the refund dialog, where it locks the chat button and
 * the refund action and swaps the refund label for a loader. Every dismiss path shown, including
 * the Understood button, sends the same Close message.
 */
package com.solvatec.feature.trips.annulation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationExternalMsg
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState
import com.solvatec.feature.trips.common.ui.DemoModalDialog
import com.solvatec.feature.trips.common.ui.Loading

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

@Composable
fun ServiceAnnulationUi(
    store: Store<ServiceAnnulationViewState, in ServiceAnnulationExternalMsg>,
) {
    // Collecting with `by` makes each new state from the store recompose this function and Main.
    // The callbacks below only dispatch messages and never change state themselves, so the screen
    // changes only when the store emits.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onDismissRequest = { store.dispatch(ServiceAnnulationExternalMsg.Close) },
        onWriteToChat = { store.dispatch(ServiceAnnulationExternalMsg.WriteToChat) },
        onRefund = { store.dispatch(ServiceAnnulationExternalMsg.Refund) },
    )
}

@Composable
fun Main(
    state: ServiceAnnulationViewState,
    onDismissRequest: () -> Unit,
    onWriteToChat: () -> Unit,
    onRefund: () -> Unit,
) {
    Box(contentAlignment = Alignment.TopStart) {
        // The demo check runs first, so in demo mode content is never inspected and no
        // cancellation dialog or loader appears, even when content holds one.
        if (state.isDemo) {
            DemoModalDialog(onDismissRequest)
        } else {
            // Binding content to a local lets the smart cast to each variant hold inside its
            // branch. Any variant not listed falls to the else branch and draws nothing inside the
            // Box.
            when (val content = state.content) {
                is ServiceAnnulationViewState.Content.AnnulationDialog -> {
                    // isAnnul comes from the top-level state rather than from the content, so the
                    // dialog can switch to its in-progress look while the content object stays the
                    // same.
                    AnnulationDialog(state.isAnnul, content, onDismissRequest, onWriteToChat, onRefund)
                }
                is ServiceAnnulationViewState.Content.Preparing -> {
                    Loading(isLoading = true)
                }
                is ServiceAnnulationViewState.Content.UnableToAnnul -> {
                    UnableToAnnul(content, onDismissRequest)
                }
                else -> Unit
            }
        }
    }
}

@Composable
private fun UnableToAnnul(
    dialog: ServiceAnnulationViewState.Content.UnableToAnnul,
    onDismissRequest: () -> Unit,
    ) {
    // The sheet's own dismissal and the Understood button below call the same callback, so closing
    // the sheet either way sends Close.
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)) {
            Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8)) {
                Text(
                    text = dialog.title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                Text(
                    text = dialog.description,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.understood),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest,
            )
        }
    }
}

/**
 * Shows a title, the service name, optional label/value rows, a penalty notice and the action
 * buttons. While isAnnul is true the sheet stays open but its actions are held back.
 */
@Composable
private fun AnnulationDialog(
    isAnnul: Boolean,
    dialog: ServiceAnnulationViewState.Content.AnnulationDialog,
    onDismissRequest: () -> Unit,
    onWriteToChat: () -> Unit,
    onRefund: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)) {
            Text(
                text = dialog.title,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS,
            )
            Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space12)) {
                Text(
                    text = dialog.name,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM,
                )
                // Skipping the inner column on an empty list avoids adding an empty child to the
                // spacedBy column, which would otherwise add one more 12-unit gap between the name
                // and the notification.
                if (dialog.items.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.Top) {
                        dialog.items.forEach { item ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The 1f weight gives the label the width left after the value
                                // text is measured. Long labels wrap, while the value keeps its
                                // natural width at the right edge.
                                Text(
                                    text = item.text,
                                    modifier = Modifier.weight(1f),
                                    color = DesignSystemTheme.colors.text.mediumContrast,
                                    style = DesignSystemTheme.typography.bodyS,
                                )
                                Text(
                                    text = item.value,
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.paragraphS,
                                    textAlign = TextAlign.Right,
                                )
                            }
                        }
                    }
                }
                // penalty fills the notification's title and returnPrice fills its body text.
                SolvatecInformers.Notification(
                    modifier = Modifier.fillMaxWidth(),
                    title = dialog.penalty,
                    text = dialog.returnPrice,
                )
            }
            // Refund is ignored while the annulation is already in progress
            val onClick: () -> Unit = {
                if (isAnnul.not()) {
                    onRefund()
                }
            }
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                verticalAlignment = Alignment.Top,
            ) {
                // The chat button appears only when toChat is non-null, and it is disabled while
                // isAnnul is true. Without it, the refund button is the only weighted child in the
                // row and takes the full width.
                dialog.buttons.toChat?.let { toChat ->
                    SolvatecButtons.Outline(
                        modifier = Modifier.weight(1f),
                        text = toChat,
                        sizes = ButtonSizes.Primary.Large,
                        enabled = isAnnul.not(),
                        onClick = onWriteToChat,
                    )
                }
                // This button gets no enabled flag, so it stays clickable while the cancellation
                // runs. The guarded onClick above turns those taps into no-ops instead.
                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onClick,
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        when {
                            // For example, with isAnnul false the button shows the refund text on
                            // one line, ending in an ellipsis if it is too long. Once the store
                            // sets isAnnul to true, the same button shows the dots loader and
                            // ignores taps.
                            isAnnul.not() -> {
                                Text(
                                    dialog.buttons.refund,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = DesignSystemTheme.typography.paragraphM,
                                )
                            }
                            else -> {
                                SolvatecLoaderes.Dots()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun AnnulationPreview() {
    SolvatecTheme {
    }
}
