/*
 * Renders the debug panel's main menu: a top bar with a close action above a scrolling list of
 * three grouped blocks of navigation rows. DebugPanelUi reads the view state from the store and
 * hands it, with the caller's click callbacks, to Main, which only lays out and holds no state of
 * its own. The one state value read is isAccountAvailable, which decides whether the account row
 * is shown. Each row only invokes its matching callback, so the caller decides what a click does.
 * The preview renders Main directly with a fixed state and no store.
 */
package com.solvatec.feature.debug_panel.main.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import com.solvatec.feature.debug_panel.main.store.DebugPanelViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Bridges the store to the screen; it only reads state and never dispatches anything to the store,
 * so every user action leaves through the callbacks.
 */
@Composable
fun DebugPanelUi(
    store: Store<DebugPanelViewState, DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
    onInformationClick: () -> Unit,
    onAccountClick: () -> Unit,
    onFeatureFlagsClick: () -> Unit,
    onEnvironmentClick: () -> Unit,
    onAnalyticsClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    onInAppNotificationClick: () -> Unit,
) {
    // collectAsState is called without an initial value, which works only on a StateFlow, so the
    // first frame shows the flow's current value and each new value recomposes Main.
    val viewState by store.state.collectAsState()

    // Splitting the store from the layout lets Main be previewed or tested with a plain
    // DebugPanelViewState.
    Main(
        state = viewState,
        onCloseClick = onCloseClick,
        onInformationClick = onInformationClick,
        onAccountClick = onAccountClick,
        onFeatureFlagsClick = onFeatureFlagsClick,
        onEnvironmentClick = onEnvironmentClick,
        onAnalyticsClick = onAnalyticsClick,
        onPushNotificationClick = onPushNotificationClick,
        onInAppNotificationClick = onInAppNotificationClick,
    )
}

/**
 * Stateless layout: output depends only on state and the callbacks, so the same inputs always give
 * the same rows.
 */
@Composable
internal fun Main(
    state: DebugPanelViewState,
    onCloseClick: () -> Unit,
    onInformationClick: () -> Unit,
    onAccountClick: () -> Unit,
    onFeatureFlagsClick: () -> Unit,
    onEnvironmentClick: () -> Unit,
    onAnalyticsClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    onInAppNotificationClick: () -> Unit,
) {
    // The scaffold passes innerPaddings for the top bar; the list applies them so its first block
    // is not drawn under the bar.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.debug_panel_title),
                painter = painterResource(stg.design.components.R.drawable.close),
                onClick = onCloseClick,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each item is one menu block, so the 16.dp spacedBy gap falls between blocks, never
            // between rows inside a block.
            item {
                SolvatecMenu.Block {
                    Item(
                        text = stringResource(R.string.debug_panel_main_information),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onInformationClick,
                    )
                    // When isAccountAvailable is false, the first block drops to two rows
                    // (information, feature toggles) with no placeholder left in between.
                    if (state.isAccountAvailable) {
                        Item(
                            text = stringResource(R.string.debug_panel_main_user),
                            colors = MenuItemColors.gray(),
                            endIcon = painterResource(stg.design.components.R.drawable.right),
                            onClick = onAccountClick,
                        )
                    }
                    Item(
                        text = stringResource(R.string.debug_panel_main_feature_toggles),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onFeatureFlagsClick,
                    )
                }
            }
            // Second block holds the environment and analytics rows; both are always shown,
            // whatever the state.
            item {
                SolvatecMenu.Block {
                    Item(
                        text = stringResource(R.string.debug_panel_main_environment),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onEnvironmentClick,
                    )
                    Item(
                        text = stringResource(R.string.debug_panel_main_analytics),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onAnalyticsClick,
                    )
                }
            }
            // Third block holds the two notification rows, which are also unconditional.
            item {
                SolvatecMenu.Block {
                    Item(
                        text = stringResource(R.string.debug_panel_main_push_notification),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onPushNotificationClick,
                    )
                    Item(
                        text = stringResource(R.string.debug_panel_main_in_app_notification),
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = onInAppNotificationClick,
                    )
                }
            }
        }
    }
}

/**
 * Preview only; it is not reached from DebugPanelUi and needs no store.
 */
@Preview
@Composable
private fun MainPreview() {
    // Wraps Main in the theme so the DesignSystemTheme colours and menu styles can resolve outside
    // the app.
    SolvatecTheme {
        // isAccountAvailable is true, so the preview shows the account row.
        Main(
            state = DebugPanelViewState(isAccountAvailable = true),
            onCloseClick = {},
            onInformationClick = {},
            onAccountClick = {},
            onFeatureFlagsClick = {},
            onEnvironmentClick = {},
            onAnalyticsClick = {},
            onPushNotificationClick = {},
            onInAppNotificationClick = {},
        )
    }
}
