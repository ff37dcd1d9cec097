/*
 * Two update functions hold the debug panel store's logic: external messages ask for work and
 * return effects, and internal messages write results back into state. Each branch returns a pair
 * of the next state and a set of effects. Only the environment change touches state on the
 * external side. The forwarder setting waits for ChangedForwarderAnalyticsToSlack before state
 * changes. Internal branches only copy fields and never emit effects.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.debug_panel.R
import io.github.quarito.keemun.core.Update
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal val debugPanelExternalUpdate: Update<DebugPanelState, DebugPanelExternalMsg, DebugPanelEffect> = Update { msg, state ->
    when (msg) {
        is DebugPanelExternalMsg.ChangeEnvironment -> {
            val newState = state.copy(selectedEnvironment = msg.value)
            // The environment is stored right away, before the network effect runs; a later
            // ChangedNetworkBaseUrl overwrites selectedEnvironment again with its own value.
            newState to emptySet<DebugPanelEffect>() + DebugPanelEffect.UpdateNetworkConfiguration(msg.value)
        }
        // Reboot leaves state as it is and only emits its effect.
        DebugPanelExternalMsg.Reboot -> state to setOf(DebugPanelEffect.Reboot)
        is DebugPanelExternalMsg.ShowErrorNotification -> {
            // Error and approve notifications share one text resource; only the notification type
            // differs.
            state to setOf(
                DebugPanelEffect.ShowInAppNotification(
                    titleId = R.string.debug_panel_in_app_notification_default_text,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                )
            )
        }
        DebugPanelExternalMsg.ShowApproveNotification -> {
            state to setOf(
                DebugPanelEffect.ShowInAppNotification(
                    titleId = R.string.debug_panel_in_app_notification_default_text,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                )
            )
        }
        is DebugPanelExternalMsg.ChangeForwarderAnalyticsToSlack -> {
            // State is not touched here; the analytic fields change only when
            // ChangedForwarderAnalyticsToSlack arrives.
            state to setOf(
                DebugPanelEffect.UpdateForwarderAnalyticsToSlack(
                    enabled = msg.enabled,
                    memberId = msg.memberId,
                )
            )
        }
    }
}

internal val debugPanelInternalUpdate: Update<DebugPanelState, DebugPanelInternalMsg, DebugPanelEffect> = Update { msg, state ->
    when (msg) {
        is DebugPanelInternalMsg.ChangedAccountInfoData -> {
            // A null message value, or a value whose info is null, gives Failure(Unit), so any
            // missing account data counts as a failure.
            val newState = state.copy(
                accountOperation =
                    msg.value?.info?.let { account ->
                        Operation.Success(account)
                    } ?: Operation.Failure(Unit)
            )
            newState to emptySet<DebugPanelEffect>()
        }
        is DebugPanelInternalMsg.ChangedNetworkInfo -> {
            // This message has no failure path; any network info received is stored as Success.
            val newState = state.copy(networkInfoOperation = Operation.Success(msg.value))
            newState to emptySet<DebugPanelEffect>()
        }
        is DebugPanelInternalMsg.ChangedNetworkBaseUrl -> {
            val newState = state.copy(selectedEnvironment = msg.value)
            newState to emptySet<DebugPanelEffect>()
        }
        is DebugPanelInternalMsg.CompletedFetchFirebasePushNotificationToken -> {
            // Only the token inside pushNotification changes; its other fields are copied
            // unchanged.
            val newState = state.copy(pushNotification = state.pushNotification.copy(firebasePushToken = msg.value))
            newState to emptySet<DebugPanelEffect>()
        }
        is DebugPanelInternalMsg.ChangedFeatureToggles -> {
            // Local and server toggles are replaced together in one copy.
            val newState = state.copy(
                localFeatureToggles = msg.local,
                serverFeatureToggles = msg.server,
            )
            newState to emptySet<DebugPanelEffect>()
        }
        is DebugPanelInternalMsg.ChangedForwarderAnalyticsToSlack -> {
            // Both analytic fields are taken from this message, so state shows the values the
            // effect confirmed.
            val newState = state.copy(
                analytic = state.analytic.copy(
                    isForwarderToSlack = msg.enabled,
                    slackMemberId = msg.memberId
                )
            )
            newState to emptySet<DebugPanelEffect>()
        }
    }
}
