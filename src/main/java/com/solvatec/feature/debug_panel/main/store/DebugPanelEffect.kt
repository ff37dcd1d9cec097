/*
 * Declares the side effects the debug panel store can request and runs them against platform
 * services, turning their results into internal messages. Observe effects collect a flow and
 * dispatch a message on each emission. Update effects only write to
 * persistentDataService.debugInfo and rely on the matching observe effect to report the new value.
 * The feature toggle effect pairs a one-off read of local toggles with a live combined flow of
 * server toggles built by the two private helpers.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import android.content.Context
import android.content.Intent
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.LocalFeatureToggles
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.FetchFirebasePushToken
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ObserveAccount
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ObserveChangeNetworkConfig
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ObserveFeatureToggle
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ObserveForwarderAnalyticsToSlack
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ObserveNetworkInfo
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.Reboot
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.ShowInAppNotification
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.UpdateForwarderAnalyticsToSlack
import com.solvatec.feature.debug_panel.main.store.DebugPanelEffect.UpdateNetworkConfiguration
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.ChangedAccountInfoData
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.ChangedFeatureToggles
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.ChangedForwarderAnalyticsToSlack
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.ChangedNetworkBaseUrl
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.ChangedNetworkInfo
import com.solvatec.feature.debug_panel.main.store.DebugPanelInternalMsg.CompletedFetchFirebasePushNotificationToken
import com.solvatec.feature.debug_panel.main.store.DebugPanelState.FeatureToggle
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke
import kotlin.system.exitProcess

/**
 * Each object or class names one request; objects carry no data, while the data classes carry the
 * values the handler writes or shows.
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
     * Replaces the whole baseUrls value in debugInfo; nothing is dispatched in reply.
     */
    data class UpdateNetworkConfiguration(val value: NetworkBaseUrls) : DebugPanelEffect()

    // Analytics configuration
    data object ObserveForwarderAnalyticsToSlack : DebugPanelEffect()

    /**
     * Both fields are written in one update, so disabling forwarding still overwrites the stored
     * member id with memberId.
     */
    data class UpdateForwarderAnalyticsToSlack(
        val enabled: Boolean,
        val memberId: String
    ) : DebugPanelEffect()

}

/**
 * Builds the handler the store calls with one effect and a dispatch function; each branch either
 * finishes once or suspends in collect for as long as its flow keeps emitting.
 */
@Suppress("BlockingMethodInNonBlockingContext")
internal fun debugPanelEffectHandler(
    context: Context,
    inAppNotificationService: InAppNotificationService,
    persistentDataService: PersistentDataService,
    featureTogglingService: FeatureTogglingService,
    accountStore: AccountStore,
    firebasePushTokenFactory: suspend () -> String,
): EffectHandler<DebugPanelEffect, DebugPanelInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Every account emission is wrapped in AccountInfoData and dispatched, with no filtering
        // of repeated values.
        ObserveAccount -> accountStore.observe()
            .map { AccountInfoData(it) }
            .map { ChangedAccountInfoData(it) }
            .collect { dispatch(it) }

        // distinctUntilChanged drops an emission equal to the previous one, so rewriting identical
        // network info sends no message.
        ObserveNetworkInfo -> persistentDataService.solvatecNetworkInfo.data
            .distinctUntilChanged()
            .map { ChangedNetworkInfo(it) }
            .collect { dispatch(it) }

        // Mapping to baseUrls before distinctUntilChanged means writes that change only other
        // debugInfo fields, such as analytics, do not dispatch ChangedNetworkBaseUrl.
        ObserveChangeNetworkConfig -> persistentDataService.debugInfo.data
            .map { it.baseUrls }
            .distinctUntilChanged()
            .map { ChangedNetworkBaseUrl(it) }
            .collect { dispatch(it) }

        is UpdateNetworkConfiguration -> persistentDataService.debugInfo
            .updateData { info -> info.copy(baseUrls = effect.value) }

        Reboot -> {
            // The launch intent's component becomes a restart intent that clears the existing
            // task; each step is null-safe, so a package without a launch intent leaves intent
            // null.
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.component
                ?.let { Intent.makeRestartActivityTask(it) }
                ?.setPackage(context.packageName)

            context.startActivity(intent)
            // Ends the current process with status 0 after the new activity is requested, so no
            // in-memory state carries over into the restarted app.
            exitProcess(0)
        }

        FetchFirebasePushToken -> {
            // Any exception from the factory becomes null, so a completion message is dispatched
            // on success and failure alike.
            val token = runCatching { firebasePushTokenFactory() }.getOrNull()
            dispatch(CompletedFetchFirebasePushNotificationToken(token))
        }

        ObserveFeatureToggle -> {
            // Local toggles are read once when the effect starts; each later server emission is
            // paired with this same snapshot.
            val localToggles = fetchLocalFlags(featureTogglingService)
            observeServerFlags(featureTogglingService)
                .map { ChangedFeatureToggles(localToggles, it) }
                .collect { dispatch(it) }
        }

        // Same pattern as the base URL observer: only changes to the analytics part of debugInfo
        // produce ChangedForwarderAnalyticsToSlack with its two fields.
        ObserveForwarderAnalyticsToSlack -> persistentDataService.debugInfo.data
            .map { it.analytics }
            .distinctUntilChanged()
            .map { ChangedForwarderAnalyticsToSlack(it.isForwarderToSlack, it.slackMemberId) }
            .collect { dispatch(it) }

        is UpdateForwarderAnalyticsToSlack -> persistentDataService.debugInfo.updateData { info ->
            info.copy(
                analytics = info.analytics.copy(
                    isForwarderToSlack = effect.enabled,
                    slackMemberId = effect.memberId,
                ),
            )
        }

        is ShowInAppNotification -> inAppNotificationService.send(
            message = InAppNotificationService.Message(
                titleId = effect.titleId,
                notificationType = effect.notificationType,
            ),
        )
    }
}

/**
 * Reads the current enabled state of the two listed local toggles, synchronously and in list
 * order.
 */
private fun fetchLocalFlags(
    featureTogglingService: FeatureTogglingService,
): List<FeatureToggle> {
    return listOf(
        LocalFeatureToggles.newBooking,
        LocalFeatureToggles.expenseAttachedFiles,
    ).map { FeatureToggle(it.name, it.description, featureTogglingService.isEnabled(it)) }
}

/**
 * Builds one flow over all listed server toggles; combine emits only after every toggle flow has
 * emitted once, then emits the full list again whenever any single toggle changes.
 */
private fun observeServerFlags(
    featureTogglingService: FeatureTogglingService,
): Flow<List<FeatureToggle>> {
    val toggles = listOf(
        ServerFeatureToggles.aeroexpressVisible,
        ServerFeatureToggles.favoriteVisible,
        ServerFeatureToggles.taxiVisible,
        ServerFeatureToggles.employeesVisible,
        ServerFeatureToggles.expenseReportApproveAvailable,
        ServerFeatureToggles.expenseReportVisible,
        ServerFeatureToggles.expenseScannerAvailable,
        ServerFeatureToggles.tripNoChangeOrReturn,
        ServerFeatureToggles.trainVisible,
        ServerFeatureToggles.freeFlightCertificate,
        ServerFeatureToggles.removeSingleFlightCertificate,
        ServerFeatureToggles.inAppUpdate,
        ServerFeatureToggles.mandatoryProject,
        ServerFeatureToggles.orders,
        ServerFeatureToggles.balance,
    )

    // The combined values come in the same order as the toggles list
    return combine(toggles.map { featureTogglingService.observeEnabled(it) }) { values ->
        values.mapIndexed { i, enabled -> FeatureToggle(toggles[i].name, toggles[i].description, enabled) }
    }
}
