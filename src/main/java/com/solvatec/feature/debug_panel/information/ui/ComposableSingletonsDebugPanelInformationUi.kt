/*
 * Supplies fixed composable lambdas that render the information screen and each card from
 * hard-coded sample values.
 */
package com.solvatec.feature.debug_panel.information.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.information.store.InformationViewState

// Preview content for the information screen and its cards, filled with sample data.
internal object ComposableSingletonsDebugPanelInformationUi {
    /**
     * Passes a full sample state and a back callback that does nothing to Main, so invoking that
     * callback has no effect.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val state = InformationViewState(
            application = InformationViewState.Application(
                applicationVersion = "1.0.0",
                codeVersion = "1",
            ),
            device = InformationViewState.Device(
                model = "Android Studio",
                androidVersion = "1.0",
                sdkVersion = "API 1",
            ),
        )
        val onBack: () -> Unit = {}
        Main(
            state,
            onBack,
        )
    }

    /**
     * Renders ApplicationCard alone with the same application values as the full-screen sample.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ApplicationCard(
            InformationViewState.Application(
                applicationVersion = "1.0.0",
                codeVersion = "1",
            ),
        )
    }

    /**
     * Renders DeviceCard alone with the same device values as the full-screen sample.
     */
    internal val lambda_3: @Composable () -> Unit = {
        DeviceCard(
            InformationViewState.Device(
                model = "Android Studio",
                androidVersion = "1.0",
                sdkVersion = "API 1",
            ),
        )
    }
}
