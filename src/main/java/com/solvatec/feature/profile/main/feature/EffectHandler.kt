/*
 * Turns each profile effect into work: one-shot effects forward an output event, log analytics,
 * force an account refresh or report the pass-code feature as opened, while the Observe effects
 * collect a flow and dispatch an InternalMsg for each emission. Each Observe branch stays
 * suspended in collect until its flow completes or the running coroutine is cancelled.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.persistent_data.strores.NewFeature
import com.solvatec.core.persistent_data.strores.NewFeature.Companion.getFeature
import com.solvatec.core.presentation.entities.account.AccountHeadersData
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.core.stores.PinCodeService
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun profileEffectHandler(
    accountStore: AccountStore,
    analyticsService: AnalyticsService,
    featureTogglingService: FeatureTogglingService,
    pinCodeService: PinCodeService,
    newFeaturesService: NewFeaturesService,
    outputEvent: (ProfileOutputEvent) -> Unit,
) = EffectHandler<ProfileEffect, InternalMsg> { effect, dispatch ->
    when (effect) {
        is ProfileEffect.SendOutputEvent -> outputEvent(effect.event)

        is ProfileEffect.SendAnalytic -> analyticsService.log(effect.event)

        ProfileEffect.Refresh -> accountStore.forceUpdate()

        // Only profile-partition entries are searched, so a PASS_CODE entry from another partition
        // is not picked up; whatever getFeature returns is sent as pinCode.
        ProfileEffect.ObserveNewFeatures -> {
            newFeaturesService.newFeaturesInfo
                .collect { newFeatures ->
                    val newFeature =
                        newFeatures.filter { it.part == NewFeature.Partition.PROFILE }
                            .getFeature(feature = NewFeature.Feature.PASS_CODE)

                    dispatch(InternalMsg.NewFeaturesUpdated(pinCode = newFeature))
                }
        }

        // Each account emission is wrapped in AccountHeadersData before dispatch.
        ProfileEffect.ObserveAccountHeaders -> {
            accountStore
                .observe()
                .map { AccountHeadersData(it) }
                .collect { data -> dispatch(InternalMsg.AccountHeaders(data)) }
        }

        // combine emits nothing until all four toggle flows have emitted once, then re-emits with
        // the latest values whenever any one changes; the lambda's parameter order must stay
        // balance, favorite, employees, passcode to match UpdatedFeatureFlags.
        ProfileEffect.ObserveFeatureFlags -> {
            combine(
                flow = featureTogglingService.observeEnabled(ServerFeatureToggles.balance),
                flow2 = featureTogglingService.observeEnabled(ServerFeatureToggles.favoriteVisible),
                flow3 = featureTogglingService.observeEnabled(ServerFeatureToggles.employeesVisible),
                flow4 = featureTogglingService.observeEnabled(ServerFeatureToggles.passcodeVisible),
            ) { balance, favorite, employees, passcode ->
                InternalMsg.UpdatedFeatureFlags(balance, favorite, employees, passcode)
            }.collect { flags -> dispatch(flags) }
        }

        // Only the isOn flag of each emitted pin code is dispatched.
        ProfileEffect.ObservePinCode -> {
            pinCodeService.observePinCode().collect { pinCode ->
                dispatch(InternalMsg.PinCodeUpdated(pinCode.isOn))
            }
        }

        ProfileEffect.PinCodeOpened -> newFeaturesService.openFeature(NewFeature.Feature.PASS_CODE)
    }
}
