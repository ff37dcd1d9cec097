/*
 * Runs the reject-approval screen as a message, update and effect store. Screen messages edit the
 * comment, leave, or start sending. Send marks the operation as preparing and emits a network
 * reject plus an analytics effect. The effect handler makes the reject call and feeds its result
 * back as an internal message. That update stores the outcome, shows a success or failure
 * notification and, only on success, emits Back with isModified = true.
 */
package com.solvatec.feature.booking.approval.reject.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal val approvalRejectExternalUpdate = Update<ApprovalRejectState, ApprovalRejectExternalMsg, ApprovalRejectEffect> { msg, state ->
    when (msg) {
        // Leaving through Back reports isModified = false whatever comment was typed; only a
        // successful reject reports true.
        ApprovalRejectExternalMsg.Back -> state to setOf(
            ApprovalRejectEffect.SendOutputEvent(ApprovalRejectOutputEvent.Back(isModified = false)),
        )

        is ApprovalRejectExternalMsg.ChangeComment -> state.copy(comment = msg.newValue) to emptySet()

        // The reject effect takes the comment held in state at this moment. Analytics gets the
        // cart id as text, so cartId 42 becomes basketID "42".
        ApprovalRejectExternalMsg.Send -> state.copy(sendOperation = Operation.Preparing) to setOf(
            ApprovalRejectEffect.SendReject(state.cartId, state.approvalId, state.comment),
            ApprovalRejectEffect.SendAnalytics(
                ApprovalRecipientAnalyticEvent.CommentedReject(
                    id = ApprovalRecipientAnalyticEvent.Id(
                        basketID = state.cartId.toString(),
                    ),
                ),
            ),
        )
    }
}

/**
 * The response's Either picks both effects. Left gives an error notification and a null output,
 * which setOfNotNull drops, so a failure yields one effect. Right gives a success notification
 * plus Back(isModified = true), two effects.
 */
internal val approvalRejectInternalUpdate = Update<ApprovalRejectState, ApprovalRejectInternalMsg, ApprovalRejectEffect> { msg, state ->
    when (msg) {
        is ApprovalRejectInternalMsg.CompletedSendReject -> state.copy(sendOperation = msg.response.toOperation()) to setOfNotNull(
            when (msg.response) {
                is Either.Left -> ApprovalRejectEffect.ShowInAppNotification(
                    R.string.sw_booking_approval_notification_operation_failure,
                    SolvatecSnackbarLayout.NotificationType.Error,
                )
                is Either.Right -> ApprovalRejectEffect.ShowInAppNotification(
                    R.string.sw_booking_approval_reject_notification_operation_succeed,
                    SolvatecSnackbarLayout.NotificationType.Approve(),
                )
            },
            when (msg.response) {
                is Either.Left -> null
                is Either.Right -> ApprovalRejectEffect.SendOutputEvent(ApprovalRejectOutputEvent.Back(isModified = true))
            },
        )
    }
}

/**
 * A restored state is reused as is, so its cartId and approvalId win over these arguments; any
 * other message type reaching update throws.
 */
internal fun approvalRejectStoreParams(
    accountInfoData: AccountInfoData,
    cartId: Long,
    approvalId: String,
    effectHandler: EffectHandler<in ApprovalRejectEffect, out ApprovalRejectInternalMsg>,
): StoreParams<ApprovalRejectState, ApprovalRejectMsg, ApprovalRejectEffect> = StoreParams(
    start = Start { savedState ->
        (savedState ?: lazy {
            // Built only when nothing was saved; isDemoMode falls back to false without account
            // info, and the comment starts empty.
            ApprovalRejectState(
                isDemoMode = accountInfoData.info?.isDemo ?: false,
                cartId = cartId,
                approvalId = approvalId,
                comment = "",
            )
        }.value) to emptySet()
    },
    update = Update { msg, state ->
        when (msg) {
            is ApprovalRejectExternalMsg -> approvalRejectExternalUpdate(msg, state)
            is ApprovalRejectInternalMsg -> approvalRejectInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * Output events go to the caller's callback, and notifications and analytics go to their services.
 * The reject call's result is dispatched back as CompletedSendReject.
 */
internal fun approvalRejectEffectHandler(
    travelApprovalNetwork: TravelApprovalSpec,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    output: (ApprovalRejectOutputEvent) -> Unit,
): EffectHandler<ApprovalRejectEffect, ApprovalRejectInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ApprovalRejectEffect.SendOutputEvent -> output(effect.event)

        is ApprovalRejectEffect.SendReject -> {
            // The Either result is passed on unchanged, so the internal update alone decides
            // success or failure.
            val response = travelApprovalNetwork.reject(effect.cartId, effect.approvalId, effect.message)
            dispatch(
                ApprovalRejectInternalMsg.CompletedSendReject(
                    response = response,
                ),
            )
        }

        is ApprovalRejectEffect.ShowInAppNotification -> inAppNotificationService.send(
            InAppNotificationService.Message(
                titleId = effect.titleId,
                notificationType = effect.notificationType,
            ),
        )

        is ApprovalRejectEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
