/*
 * Configures the approval-recipient store: start restores or creates the state and emits the
 * startup effects, update combines the external and internal update functions, and the one
 * supplied handler runs effects and reports back with internal messages.
 */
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
    return StoreParams(
        start = Start { savedState ->
            (savedState ?: lazy {
                ApprovalRecipientState(
                    cartId = cartId,
                    userEmail = userEmail,
                    isFreeFlightCertificate = false,
                    flightCertificatePrice = 0f,
                    removeFlightCertificate = false,
                    removeServiceByIdOperation = null,
                    bookingInfoBanner = null,
                    isDemoMode = accountInfoData.info?.isDemo ?: false,
                )
            }.value) to setOf(
                ApprovalRecipientEffect.ObserveInputEvents,
                ApprovalRecipientEffect.ObserveBooking,
                ApprovalRecipientEffect.ObserveAccountInfo,

                ApprovalRecipientEffect.SendAnalytics(
                    event = ApprovalRecipientAnalyticEvent.Opened(ApprovalRecipientAnalyticEvent.Id(basketID = cartId))
                ),
            )
        },
        update = Update(approvalRecipientExternalUpdate, approvalRecipientInternalUpdate),
        effectHandlers = setOf(effectHandler),
    )
}
