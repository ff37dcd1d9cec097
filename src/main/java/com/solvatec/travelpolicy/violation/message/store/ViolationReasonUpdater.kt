/*
 * Holds the two reducers of the violation reason store: one for screen messages and one for
 * results that come back from effects. A save moves savingOperation to preparing and emits the
 * save and analytics effects. The completed result then replaces the operation and either shows an
 * error notification or closes the screen and updates the cart. Account header updates only change
 * buyTripPersonal.
 */
package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation
import com.solvatec.travelpolicy.R
import com.solvatec.travelpolicy.violation.message.TravelPolicyAnalytics
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

val violationReasonExternalUpdate = Update<ViolationReasonState, ViolationReasonExternalMsg, ViolationReasonEffect> { msg, state ->
    when (msg) {
        // Sends the current reason, not defaultReason; while preparing, the state transform
        // disables Save and shows loading.
        ViolationReasonExternalMsg.Save -> {
            state.copy(savingOperation = Operation.preparing()) to setOf(
                ViolationReasonEffect.Save(state.reason, state.cartItemId),
                ViolationReasonEffect.SendAnalytics(TravelPolicyAnalytics.Save),
            )
        }
        is ViolationReasonExternalMsg.SetReason -> {
            // No effect is needed, because the edited reason alone decides through the state
            // transform whether Save is enabled.
            state.copy(reason = msg.reason) to emptySet()
        }
        ViolationReasonExternalMsg.Close -> {
            // Closing leaves the state unchanged and only emits the close output event.
            state to setOf(ViolationReasonEffect.SendOutputEvent(ViolationReasonOutputEvent.CLose))
        }
    }
}

val violationReasonInternalUpdate = Update<
    ViolationReasonState,
    ViolationReasonInternalMsg,
    ViolationReasonEffect,
> { msg, state ->
    when (msg) {
        is ViolationReasonInternalMsg.UpdateAccountHeaders -> {
            // A missing account response or rights gives null, which removes the UNLIMITED
            // exception for a blank reason.
            val buyTripPersonal = msg.value.accountResponse?.rights?.buyTripPersonal
            state.copy(buyTripPersonal = buyTripPersonal) to emptySet()
        }
        is ViolationReasonInternalMsg.CompletedSetMessage -> {
            // Left keeps the screen open and shows an error snackbar; Right closes the screen and
            // asks for the cart to be updated.
            state.copy(savingOperation = msg.response.toOperation()) to when (val response = msg.response) {
                is Either.Left<*> -> setOf(
                    ViolationReasonEffect.SendNotification(
                        InAppNotificationService.Message(
                            null,
                            R.string.sw_travel_policy_error,
                            SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                    ),
                )
                is Either.Right<*> -> setOf(
                    ViolationReasonEffect.SendOutputEvent(ViolationReasonOutputEvent.CLose),
                    ViolationReasonEffect.UpdateCart,
                )
            }
        }
    }
}
