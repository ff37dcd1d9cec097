/*
 * Lists the side effects the approvals list store can ask for and runs them. The handler turns
 * network results and incoming input events into internal messages and hands them back through
 * dispatch. Output events, analytics and account refreshes go straight to the injected callback
 * and services, and nothing is dispatched back for them.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.feature.approvals.common.ApprovalsAnalytics
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore

sealed class ApprovalsListEffect {
    data object FetchApprovals : ApprovalsListEffect()

    data object RequestRefreshAccountInfo : ApprovalsListEffect()

    data object ObserveInputEvent : ApprovalsListEffect()

    data class SendOutputEvent(val event: ApprovalsListOutputEvent) : ApprovalsListEffect()

    data class SendAnalytics(val event: ApprovalsAnalytics) : ApprovalsListEffect()
}

/**
 * The first lambda argument is unused; only the effect and dispatch drive the work.
 */
@Suppress("LongMethod")
fun approvalsListEffectHandler(
    accountStore: AccountStore,
    travelApprovalNetwork: TravelApprovalSpec,
    input: Flow<ApprovalsListInputEvent>,
    analyticsService: AnalyticsService,
    outputEvent: (ApprovalsListOutputEvent) -> Unit,
): EffectHandler<ApprovalsListEffect, ApprovalsListInternalMsg> = EffectHandler { _, effect, dispatch ->
    when (effect) {
        is ApprovalsListEffect.SendOutputEvent -> outputEvent(effect.event)
        is ApprovalsListEffect.FetchApprovals -> travelApprovalNetwork
            .approvals()
            .let { ApprovalsListInternalMsg.CompletedFetchApprovals(response = it) }
            .let(dispatch::invoke)

        // The collect call suspends this branch until the input flow completes, dispatching one
        // internal message for each input event.
        ApprovalsListEffect.ObserveInputEvent -> input
            .map { it.toInternalMsg() }
            .collect(dispatch::invoke)

        is ApprovalsListEffect.SendAnalytics -> analyticsService.log(effect.event as AnalyticsService.Event)

        ApprovalsListEffect.RequestRefreshAccountInfo -> accountStore.forceUpdate()
    }
}

/**
 * Refresh becomes RequestRefreshContent, and a banner event passes its value on as the banner of
 * ShowBookingInfoBanner.
 */
internal fun ApprovalsListInputEvent.toInternalMsg(): ApprovalsListInternalMsg = when (this) {
    ApprovalsListInputEvent.Refresh -> ApprovalsListInternalMsg.RequestRefreshContent
    is ApprovalsListInputEvent.ShowBookingInfoBanner -> ApprovalsListInternalMsg.ShowBookingInfoBanner(banner = value)
}
