package com.solvatec.feature.approvals.list.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import today.solvatec.core.entity_store.stores.AccountStore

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
            .let { ApprovalsListInternalMsg.CompletedFetchApprovals(result = it) }
            .let(dispatch)

        // collect suspends until input completes, so this effect keeps forwarding each event as an
        // internal message for as long as it runs.
        ApprovalsListEffect.ObserveInputEvent -> input
            .map { it.toInternalMsg() }
            .collect(dispatch)

        is ApprovalsListEffect.SendAnalytics -> (effect.event as AnalyticsService.Event).let(analyticsService::log)

        // Dispatches no message back to the store.
        ApprovalsListEffect.RequestRefreshAccountInfo -> accountStore.forceUpdate()
    }
}

/**
 * Exhaustive over the sealed input events, so a new event fails to compile until it is mapped
 * here.
 */
internal fun ApprovalsListInputEvent.toInternalMsg(): ApprovalsListInternalMsg = when (this) {
    ApprovalsListInputEvent.Refresh -> ApprovalsListInternalMsg.RequestRefreshContent
    is ApprovalsListInputEvent.ShowBookingInfoBanner -> ApprovalsListInternalMsg.ShowBookingInfoBanner(value = value)
}
