/*
 * Holds the pure state transitions for renaming a cart. externalUpdater handles user input:
 * validating, closing, and saving, which marks the operation Preparing and requests the network
 * effect. internalUpdater takes the network result, records success or failure, and emits either
 * the ChangedName output or an error notification.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.success
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * A name is valid only when it is not blank and differs from the stored one; with "Trip" stored,
 * input "Trip" or "  " gives false.
 */
val externalUpdater: Update<CartEditNameState, CartEditNameExternalMsg, CartEditNameEffect> =
    Update { msg, state ->
        when (msg) {
            is CartEditNameExternalMsg.ValidateName ->
                state.copy(
                    isNameValid = msg.newName.isNotBlank() && msg.newName != state.name
                ) to emptySet()

            // Closing leaves state unchanged and only asks the effect handler to emit Close.
            CartEditNameExternalMsg.Close ->
                state to setOf(CartEditNameEffect.SendOutputEvent(BookingFeatureApi.CartEditName.OutputEvent.Close))

            is CartEditNameExternalMsg.SaveNewName -> {
                // A save while a request is still Preparing is ignored, so repeated taps send one
                // request.
                if (state.editOperations is Operation.Preparing) {
                    state to emptySet()
                } else {
                    // The stored name is set here, before any response, and it is the value
                    // ChangedName later reports.
                    state.copy(
                        name = msg.newName,
                        editOperations = Operation.Preparing
                    ) to setOf(CartEditNameEffect.EditName(state.cartId, msg.newName))
                }
            }
        }
    }

/**
 * The Either response is folded into a failure or success operation with a Unit payload, and
 * setOfNotNull drops whichever branch is null.
 */
val internalUpdater: Update<CartEditNameState, CartEditNameInternalMsg, CartEditNameEffect> =
    Update { msg, state ->
        when (msg) {
            is CartEditNameInternalMsg.CompleteEditName ->
                state.copy(
                    editOperations = msg.response.fold(
                        leftTransform = { Operation.failure(Unit) },
                        rightTransform = { Operation.success(Unit) },
                    )
                ) to setOfNotNull(
                    if (msg.response is Either.Right) {
                        // A Right response reports the name stored at save time.
                        CartEditNameEffect.SendOutputEvent(
                            BookingFeatureApi.CartEditName.OutputEvent.ChangedName(state.name)
                        )
                    } else {
                        null
                    },
                    if (msg.response is Either.Left) {
                        // A Left response shows an error notification instead, so exactly one
                        // effect is returned.
                        CartEditNameEffect.SendNotification(
                            message = InAppNotificationService.Message(
                                titleId = R.string.sw_booking_booking_action_not_perfomed,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    } else {
                        null
                    },
                )
        }
    }
