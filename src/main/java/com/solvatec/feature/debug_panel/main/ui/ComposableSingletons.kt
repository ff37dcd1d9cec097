/*
 * Holds a composable lambda that renders Main with a fixed view state.
 */
package com.solvatec.feature.debug_panel.main.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.main.store.DebugPanelViewState

internal object ComposableSingletons {
    /**
     * The account flag is fixed to true, and every handler is empty, so clicks do nothing.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Main(
            state = DebugPanelViewState(
                isAccountAvailable = true,
            ),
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
