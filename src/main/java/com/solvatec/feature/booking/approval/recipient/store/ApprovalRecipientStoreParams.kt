package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun approvalRecipientStoreParams(
    cartId: String,
    userEmail: String?,
    accountInfoData: AccountInfoData,
    effectHandler: EffectHandler<ApprovalRecipientEffect, ApprovalRecipientInternalMsg>,
): StoreParams<ApprovalRecipientState, ApprovalRecipientMsg, ApprovalRecipientEffect> {
    // The effects are returned whether or not a saved state is given, so every store start,
    // including a restore, restarts the observers and sends the Opened analytics event again.
    return StoreParams(
        start = Start { given ->
            given ?: lazy {
                // Built only when no saved state is given. Demo mode is false when the account
                // info holds no data.
                ApprovalRecipientState(
                    cartId = cartId,
                    userEmail = userEmail,
                    isRefreshing = false,
                    refreshThreshold = 400f,
                    isCommentDialogVisibility = false,
                    comment = null,
                    commentError = null,
                    isDemoMode = accountInfoData.info?.isDemo() ?: false,
                    approveFinish = null,
                )
            }.value to setOf(
                ApprovalRecipientEffect.ObserveInputEvents,
                ApprovalRecipientEffect.ObserveBooking,
                ApprovalRecipientEffect.ObserveAccountInfo,

                ApprovalRecipientEffect.SendAnalytics(
                    analyticEvent = ApprovalRecipientAnalyticEvent.Opened(ApprovalRecipientAnalyticEvent.Id(cartId = cartId))
                ),
            )
        },
        update = approvalRecipientExternalUpdate
                + approvalRecipientInternalUpdate,
        effectHandlerSet = setOf(effectHandler),
    )
}
