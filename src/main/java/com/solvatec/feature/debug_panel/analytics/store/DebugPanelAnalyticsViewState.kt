/*
 * Maps the shared DebugPanelState to AnalyticViewState: each analytics backend flag becomes the on
 * or off string from ResourceManager, and the forwarder flag and member id are copied across.
 */
package com.solvatec.feature.debug_panel.analytics.store

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

fun analyticStateTransform(resourceManager: ResourceManager) = StateTransform<DebugPanelState, AnalyticViewState> {
    // Local helper so every backend flag uses the same two string resources; strings are looked up
    // each time the transform runs.
    fun Boolean.toViewState(): String = if (this) {
        resourceManager.string(R.string.debug_panel_on)
    } else {
        resourceManager.string(R.string.debug_panel_off)
    }
    AnalyticViewState(
        configuration = AnalyticViewState.Configuration(
            logcatEnabled = it.analytic.logger.toViewState(),
            yandexAppMetricaEnabled = it.analytic.yandexAppMetrica.toViewState(),
            amplitudeEnabled = it.analytic.amplitude.toViewState(),
            mixpanelEnabled = it.analytic.mixpanel.toViewState(),
            firebaseEnabled = it.analytic.firebase.toViewState(),
        ),
        forwarder = AnalyticViewState.Forwarder(
            enabled = it.analytic.isForwarderToSlack,
            memberId = it.analytic.slackMemberId ?: "",
        )
    )
}
