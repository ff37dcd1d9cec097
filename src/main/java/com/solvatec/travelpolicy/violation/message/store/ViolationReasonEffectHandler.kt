/*
 * Builds the effect handler that runs each ViolationReasonEffect against injected services and
 * callbacks, and sends results back as ViolationReasonInternalMsg through dispatch. invoke chooses
 * a branch with an exhaustive when over the sealed effects. Most branches call a private execute
 * extension that takes only the dependency it needs.
 */
@file:JvmName("ViolationReasonEffectKt")

package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.presentation.entities.account.AccountHeadersData

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun violationReasonEffectHandler(
    output: (ViolationReasonOutputEvent) -> Unit,
    cartSpec: CartSpec,
    analyticsService: AnalyticsService,
    accountStore: AccountStore,
    inAppNotificationService: InAppNotificationService,
    updateCart: () -> Unit,
) = object : EffectHandler<ViolationReasonEffect, ViolationReasonInternalMsg> {
    // Suspends until the chosen effect finishes; no branch uses the scope parameter.
    override suspend operator fun invoke(
        scope: CoroutineScope,
        effect: ViolationReasonEffect,
        dispatch: Dispatch<ViolationReasonInternalMsg>,
    ) = when (effect) {
        is ViolationReasonEffect.Save -> effect.execute(cartSpec, dispatch)
        is ViolationReasonEffect.SendAnalytics -> effect.execute(analyticsService)
        // Object effects are matched by equality, not by type check. This branch keeps collecting
        // account updates, so it suspends for as long as that flow stays active.
        ViolationReasonEffect.ObserveAccountHeaders -> ViolationReasonEffect.ObserveAccountHeaders.execute(accountStore, dispatch)
        is ViolationReasonEffect.SendOutputEvent -> effect.execute(output)
        is ViolationReasonEffect.SendNotification -> effect.execute(inAppNotificationService)
        // Delegates to the caller-supplied callback and dispatches nothing back.
        ViolationReasonEffect.UpdateCart -> updateCart()
    }

    private suspend fun ViolationReasonEffect.Save.execute(
        cartSpec: CartSpec,
        dispatch: Dispatch<ViolationReasonInternalMsg>,
    ) {
        // Wraps the reason in JsonString for the cart request, then dispatches whatever
        // setViolationMessage returns as CompletedSetMessage.
        dispatch(
            ViolationReasonInternalMsg.CompletedSetMessage(
                cartSpec.setViolationMessage(
                    itemId,
                    JsonString(reason),
                )
            )
        )
    }

    private suspend fun ViolationReasonEffect.SendAnalytics.execute(analyticsService: AnalyticsService) {
        analyticsService.log(event)
    }

    private suspend fun ViolationReasonEffect.ObserveAccountHeaders.execute(
        accountStore: AccountStore,
        dispatch: Dispatch<ViolationReasonInternalMsg>,
    ) {
        // Each account emission becomes one UpdateAccountHeaders message.
        accountStore.observe()
            .map { AccountHeadersData(it) }
            .collect {
                dispatch(ViolationReasonInternalMsg.UpdateAccountHeaders(it))
            }
    }

    // This method and the notification one below do not suspend; they pass the payload straight to
    // the callback or service.
    private fun ViolationReasonEffect.SendOutputEvent.execute(
        output: (ViolationReasonOutputEvent) -> Unit,
    ) {
        output(event)
    }

    private fun ViolationReasonEffect.SendNotification.execute(
        inAppNotificationService: InAppNotificationService,
    ) {
        inAppNotificationService.send(message)
    }
}
