/*
 * Builds the debug panel store from three parts: a start step that creates or restores state, an
 * update that routes each message by its kind, and the one effect handler. When the store has
 * saved state, start keeps it and replaces only the environments. Otherwise start builds new state
 * from the application info, device build values, notification settings and analytics config.
 * Start also asks for six effects that observe data or fetch the push token. Their results come
 * back as DebugPanelInternalMsg through the same handler.
 */
package com.solvatec.feature.debug_panel.main.store

import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import java.util.Locale

internal fun debugPanelStoreParams(
    applicationInfo: DebugPanelApplication,
    environments: DebugPanelEnvironments,
    analyticsConfiguration: AnalyticsService.Config,
    // Dependencies
    notificationManager: NotificationManagerCompat,
    effectHandler: EffectHandler<DebugPanelEffect, DebugPanelInternalMsg>,
): StoreParams<DebugPanelState, DebugPanelMsg, DebugPanelEffect> {
    // New state starts with the first environment's base URLs selected, Slack forwarding off and
    // no push token. Later internal messages fill in these values.
    return StoreParams(
        start = Start { state ->
            val storeState = state?.copy(environments = environments) ?: DebugPanelState(
                application = applicationInfo,
                device = DebugPanelState.Device(
                    model = deviceName(),
                    androidVersion = Build.VERSION.RELEASE,
                    sdkVersion = Build.VERSION.SDK_INT,
                ),
                pushNotification = DebugPanelState.PushNotification(
                    isEnabled = areNotificationsEnabled(notificationManager),
                    firebasePushToken = null,
                ),
                analytic = DebugPanelState.Analytics(
                    logger = analyticsConfiguration.isLoggingEnabled,
                    yandexAppMetrica = analyticsConfiguration.yandexMetrica.isEnabled,
                    mixpanel = analyticsConfiguration.mixpanel.isEnabled,
                    amplitude = analyticsConfiguration.amplitude.isEnabled,
                    firebase = analyticsConfiguration.isFirebaseAnalyticsEnabled,
                    isForwarderToSlack = false,
                    slackMemberId = null,
                ),
                selectedEnvironment = environments.list.first().baseUrls,
                environments = environments,
            )
            // These effects run on every start, including a restored one. This way the account,
            // network, toggles and token are brought up to date even when the saved state is old.
            storeState to setOf(
                DebugPanelEffect.ObserveAccount,
                DebugPanelEffect.ObserveNetworkInfo,
                DebugPanelEffect.ObserveChangeNetworkConfig,
                DebugPanelEffect.FetchFirebasePushToken,
                DebugPanelEffect.ObserveFeatureToggle,
                DebugPanelEffect.ObserveForwarderAnalyticsToSlack,
            )
        },
        // Routes each message to the update of its own kind
        update = Update { msg, state ->
            when (msg) {
                is DebugPanelExternalMsg -> debugPanelExternalUpdate(msg, state)
                is DebugPanelInternalMsg -> debugPanelInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}

/**
 * Adds the manufacturer in front of the model only when the model does not already start with it.
 * For example, manufacturer "google" and model "Pixel 7" give "Google Pixel 7", but model "google
 * x1" gives "Google x1". The match is case-sensitive.
 */
private fun deviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    if (model.startsWith(manufacturer)) {
        return model.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    } else {
        return manufacturer.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + " " + model
    }
}

/**
 * Notifications count as on only when the app-wide switch is on and no channel is blocked. With an
 * empty channel list, the check returns true.
 */
private fun areNotificationsEnabled(notificationManager: NotificationManagerCompat): Boolean {
    if (!notificationManager.areNotificationsEnabled()) return false
    // Notification channels exist only from API 26. On older versions, the app-wide switch alone
    // decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channels = notificationManager.notificationChannels
        // A single channel with importance NONE makes the whole result false.
        val hasDisabledChannel = channels.any { it.importance == NotificationManager.IMPORTANCE_NONE }
        if (hasDisabledChannel) return false
    }
    return true
}
