/*
 * Display data for the analytics debug screen: each backend's enabled state is already text, while
 * the forwarder keeps a Boolean flag and a member id string.
 */
package com.solvatec.feature.debug_panel.analytics.store

import androidx.compose.runtime.Immutable

@Immutable
data class AnalyticViewState(
    val configuration: Configuration,
    val forwarder: Forwarder,
) {
    @Immutable
    data class Configuration(
        val logcatEnabled: String,
        val yandexAppMetricaEnabled: String,
        val amplitudeEnabled: String,
        val mixpanelEnabled: String,
        val firebaseEnabled: String,
    )

    @Immutable
    data class Forwarder(
        val enabled: Boolean,
        val memberId: String,
    )
}
