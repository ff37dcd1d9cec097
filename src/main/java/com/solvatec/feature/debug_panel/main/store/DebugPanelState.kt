/*
 * Holds the debug panel's state as an immutable data class that kotlinx.serialization can encode.
 * Only the application, device, push notification, selected environment and analytics parts are
 * encoded. The other five properties are @Transient and must have defaults, so after decoding they
 * come back as an empty environment list, Operation.Preparing for both operations, and empty
 * toggle lists.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DebugPanelState(
    val application: DebugPanelApplication,
    val device: Device,
    val pushNotification: PushNotification,
    val selectedEnvironment: NetworkBaseUrls,
    val analytic: Analytics,
    @Transient
    val environments: DebugPanelEnvironments = DebugPanelEnvironments(emptyList()),
    @Transient
    val accountOperation: Operation<Unit, AccountResponse> = Operation.Preparing,
    @Transient
    val networkInfoOperation: Operation<Unit, NetworkInfo> = Operation.Preparing,
    @Transient
    val localFeatureToggles: List<FeatureToggle> = listOf(),
    @Transient
    val serverFeatureToggles: List<FeatureToggle> = listOf(),
) {

    /**
     * None of these fields has a default, so decoding fails if any of them is missing.
     */
    @Serializable
    data class Device(
        val model: String,
        val androidVersion: String,
        val sdkVersion: Int,
    )

    @Serializable
    data class PushNotification(
        val isEnabled: Boolean,
        val firebasePushToken: String?,
    )

    @Serializable
    data class Analytics(
        val logger: Boolean,
        val yandexAppMetrica: Boolean,
        val mixpanel: Boolean,
        val amplitude: Boolean,
        val firebase: Boolean,
        val isForwarderToSlack: Boolean,
        val slackMemberId: String?,
    )

    /**
     * These toggles are held only in the transient lists, so they are never encoded as part of the
     * parent state.
     */
    @Serializable
    data class FeatureToggle(
        val name: String?,
        val description: String?,
        val enabled: Boolean,
    )
}
