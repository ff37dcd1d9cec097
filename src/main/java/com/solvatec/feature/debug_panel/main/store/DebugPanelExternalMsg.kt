/*
 * Closed set of DebugPanelMsg variants for switching network base URLs, toggling analytics
 * forwarding for a member id, showing approve or error notifications, and rebooting; data objects
 * carry no payload.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls

sealed class DebugPanelExternalMsg : DebugPanelMsg {
  data class ChangeEnvironment(
    val value: NetworkBaseUrls
  ) : DebugPanelExternalMsg()

  data class ChangeForwarderAnalyticsToSlack(
    val enabled: Boolean,
    val memberId: String
  ) : DebugPanelExternalMsg()

  data object ShowApproveNotification : DebugPanelExternalMsg()
  data object ShowErrorNotification : DebugPanelExternalMsg()

  data object Reboot : DebugPanelExternalMsg()
}
