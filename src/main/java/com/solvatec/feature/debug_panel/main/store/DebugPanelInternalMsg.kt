/*
 * Messages that carry a new value for one part of the debug panel state: account data, the push
 * token, network info, base URLs, Slack forwarding of analytics, and feature toggles. The effect
 * handler emits them, and the store's update sends them to debugPanelInternalUpdate.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.presentation.entities.account.AccountInfoData

internal sealed class DebugPanelInternalMsg : DebugPanelMsg {
    data class ChangedAccountInfoData(val value: AccountInfoData?) : DebugPanelInternalMsg()
    /**
     * A null value means the fetch produced no token.
     */
    data class CompletedFetchFirebasePushNotificationToken(val value: String?) : DebugPanelInternalMsg()
    data class ChangedNetworkInfo(val value: NetworkInfo) : DebugPanelInternalMsg()
    data class ChangedNetworkBaseUrl(val value: NetworkBaseUrls) : DebugPanelInternalMsg()
    data class ChangedForwarderAnalyticsToSlack(
        val enabled: Boolean,
        val memberId: String?,
    ) : DebugPanelInternalMsg()

    data class ChangedFeatureToggles(
        val local: List<DebugPanelState.FeatureToggle>,
        val server: List<DebugPanelState.FeatureToggle>,
    ) : DebugPanelInternalMsg()
}
