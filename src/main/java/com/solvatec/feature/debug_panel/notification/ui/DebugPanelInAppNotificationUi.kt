/*
 * Builds a debug screen that has a top bar with a close action and a single card with two buttons.
 * Each button asks the store to show an in-app notification, one for approval and one for an
 * error. NotificationUi is the only entry point: it turns the store into two dispatch callbacks
 * and passes them, with the close callback, down through Main into NotificationCard, so the inner
 * composables never touch the store. Because Main and NotificationCard take plain lambdas, the
 * previews can render them inside SolvatecTheme with no-op handlers.
 */
package com.solvatec.feature.debug_panel.notification.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * The store parameter is declared `in DebugPanelExternalMsg`, so any store that accepts this
 * message type or a supertype fits. Each click dispatches exactly one message, and nothing here
 * reads the store's state.
 */
@Composable
internal fun NotificationUi(
    store: Store<Unit, in DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    Main(
        onCloseClick = onCloseClick,
        onApproveClick = { store.dispatch(DebugPanelExternalMsg.ShowApproveNotification) },
        onErrorClick = { store.dispatch(DebugPanelExternalMsg.ShowErrorNotification) },
    )
}

/**
 * The scaffold's inner paddings are applied to the list first. The list's own 8 dp horizontal and
 * 16 dp vertical content padding then sits inside that space.
 */
@Composable
private fun Main(
    onCloseClick: () -> Unit,
    onApproveClick: () -> Unit,
    onErrorClick: () -> Unit,
) = DesignSystemScaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
        SolvatecTopBars.TopNavigationLeft(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.debug_panel_main_in_app_notification),
            onClick = onCloseClick,
        )
    },
    backgroundColor = DesignSystemTheme.colors.surface.highLight,
) { innerPaddings ->
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(innerPaddings),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The list holds a single item, so the 16 dp spacedBy between items has no visible effect.
        item {
            NotificationCard(
                onApproveClick = onApproveClick,
                onErrorClick = onErrorClick,
            )
        }
    }
}

@Preview
@Composable
private fun MainPreview() = SolvatecTheme {
    Main(
        onCloseClick = {},
        onApproveClick = {},
        onErrorClick = {},
    )
}

/**
 * The modifier goes only to the card. The column adds 16 dp and the title adds another 16 dp, so
 * the title starts 32 dp from the card edge while the buttons start 16 dp in.
 */
@Composable
private fun NotificationCard(
    onApproveClick: () -> Unit,
    onErrorClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SolvatecCards.Primary(
        modifier = modifier,
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.debug_panel_in_app_notification_title),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.paragraphL,
            )
            // Both buttons use weight(1f), so they split whatever width is left after the 16 dp
            // gap equally.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.debug_panel_in_app_notification_show_approve_action),
                    sizes = ButtonSizes.Primary.Large,
                    enabled = true,
                    onClick = { onApproveClick() },
                )
                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.debug_panel_in_app_notification_show_error_action),
                    sizes = ButtonSizes.Primary.Large,
                    enabled = true,
                    onClick = { onErrorClick() },
                )
            }
        }
    }
}

/**
 * The previews pass empty lambdas, so clicks in the preview do nothing.
 */
@Preview
@Composable
private fun NotificationCardPreview() = SolvatecTheme {
    NotificationCard(
        onApproveClick = {},
        onErrorClick = {},
    )
}
