package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Sealed, so a `when` over effects can be exhaustive, and each new subclass must be handled there.
 */
internal sealed class DebugPanelEffect {

    data object ObserveAccount : DebugPanelEffect()

    data object ObserveNetworkInfo : DebugPanelEffect()

    data object ObserveFeatureToggle : DebugPanelEffect()

    data object FetchFirebasePushToken : DebugPanelEffect()

    data object Reboot : DebugPanelEffect()

    // SnackBar
    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : DebugPanelEffect()

    // Network config
    data object ObserveChangeNetworkConfig : DebugPanelEffect()

    /**
     * Carries the whole NetworkBaseUrls value to apply, not a single field.
     */
    data class UpdateNetworkConfiguration(val value: NetworkBaseUrls) : DebugPanelEffect()

    // Analytics configuration
    data object ObserveForwarderAnalyticsToSlack : DebugPanelEffect()

    /**
     * The enabled flag and the member id always travel together in one effect.
     */
    data class UpdateForwarderAnalyticsToSlack(
        val enabled: Boolean,
        val memberId: String
    ) : DebugPanelEffect()

}
