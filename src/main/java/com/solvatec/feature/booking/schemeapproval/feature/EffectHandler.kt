/*
 * Runs the side effects of the scheme-approval feature: travel-approval network calls, account
 * observation, analytics and callbacks supplied by the host. The returned EffectHandler gets each
 * SchemeApproveEffect together with a dispatch function. Fetch results and account updates go back
 * into the loop as SchemeApproveInternalMsg values. Navigation, notifications and output events
 * leave through the injected lambdas. An approval effect ends in one of two ways: on failure it
 * dispatches CompletedApprove, and on success it hands the cart id to onApprove and closes without
 * dispatching anything.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.map
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun schemeApproveEffectHandler(
    travelApprovalNetwork: TravelApprovalSpec,
    accountStore: AccountStore,
    analyticsService: AnalyticsService,
    onApprove: (Long) -> Unit,
    onSendNotification: (InAppNotificationService.Message) -> Unit,
    onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
    onClose: () -> Unit,
    output: (SchemeApproveOutputEvent) -> Unit,
): EffectHandler<SchemeApproveEffect, SchemeApproveInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        SchemeApproveEffect.Close -> {
            onClose()
        }
        is SchemeApproveEffect.OpenCartAnnulation -> {
            onOpenCartAnnulation.invoke(effect.items)
        }
        is SchemeApproveEffect.SendToApprove -> {
            // The left branch is the failure path: the user sees an error snackbar, and
            // CompletedApprove is the only message sent back to the loop. On success onApprove
            // runs before onClose, so the cart id is reported before the screen closes.
            travelApprovalNetwork.approve(effect.body).fold(
                leftTransform = {
                    onSendNotification.invoke(
                        InAppNotificationService.Message(
                            titleId = R.string.sw_booking_booking_action_not_perfomed,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        )
                    )
                    dispatch(SchemeApproveInternalMsg.CompletedApprove)
                },
                rightTransform = {
                    onApprove.invoke(effect.cartId)
                    onClose.invoke()
                },
            )
        }
        is SchemeApproveEffect.SendToApproveRequest -> {
            // Outcomes are handled exactly as for SendToApprove, but the request is addressed by
            // bidId; the success callback still receives the cart id.
            travelApprovalNetwork.approveRequest(effect.bidId, effect.body).fold(
                leftTransform = {
                    onSendNotification.invoke(
                        InAppNotificationService.Message(
                            titleId = R.string.sw_booking_booking_action_not_perfomed,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        )
                    )
                    dispatch(SchemeApproveInternalMsg.CompletedApprove)
                },
                rightTransform = {
                    onApprove.invoke(effect.cartId)
                    onClose.invoke()
                },
            )
        }
        is SchemeApproveEffect.FetchUsers -> {
            // The raw response is dispatched unchanged, failures included, so the reducer decides
            // how errors are shown.
            val response = travelApprovalNetwork.users()
            dispatch(SchemeApproveInternalMsg.CompleteFetchUsers(response))
        }
        is SchemeApproveEffect.FetchUsersOfEmployee -> {
            val response = travelApprovalNetwork.usersOfEmployee(effect.employeeId)
            dispatch(SchemeApproveInternalMsg.CompleteFetchUsersOfEmployee(response))
        }
        is SchemeApproveEffect.FetchScheme -> {
            val response = travelApprovalNetwork.approvers(effect.cartId)
            dispatch(SchemeApproveInternalMsg.CompleteFetchScheme(response))
        }
        is SchemeApproveEffect.FetchSchemeWithBid -> {
            // Both scheme fetches dispatch CompleteFetchScheme, so the reducer treats a bid-based
            // scheme the same as a cart-based one.
            val response = travelApprovalNetwork.bidRequest(effect.cartId, effect.bidId)
            dispatch(SchemeApproveInternalMsg.CompleteFetchScheme(response))
        }
        SchemeApproveEffect.ObserveAccountInfo -> {
            // collect suspends this effect for as long as the store's flow emits. Each emitted
            // value is mapped to AccountInfoData and dispatched as UpdateAccountInfo.
            accountStore.observe()
                .map(AccountInfoData.Companion::invoke)
                .collect { dispatch(SchemeApproveInternalMsg.UpdateAccountInfo(it)) }
        }
        is SchemeApproveEffect.SendOutputEvent -> output(effect.event)
        is SchemeApproveEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
