/*
 * Reduces bid-selection messages to a new state plus effects. User actions choose, save, refresh
 * or close. Choosing a bid starts validation, and the validation result comes back through
 * internalUpdater. Saving emits the chosen bid only when both a matching request and a validation
 * result are present.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.bidselection.BidSelectionAnalytics
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

val externalUpdater = Update<BidSelectionState, BidSelectionExternalMsg, BidSelectionEffect> { msg, state ->
    when (msg) {
        is BidSelectionExternalMsg.OnBidChosen -> {
            val bid = state.travelApproval.approvalRequests.firstOrNull { it.id == msg.id }
            // Picking the bid that is already selected causes no revalidation. For example, if
            // selectedBidId is 5 and msg.id is 5, the operation stays as it is and no effect is
            // issued.
            val mustValidate = state.selectedBidId == null || msg.id != state.selectedBidId
            state.copy(
                operation = if (mustValidate) Operation.Preparing else state.operation,
                selectedBidId = bid?.id,
            ) to setOfNotNull(
                if (mustValidate) BidSelectionEffect.ValidateBid(state.cartId, msg.id) else null,
            )
        }
        BidSelectionExternalMsg.Close -> {
            state to setOf(
                BidSelectionEffect.SendOutputEvent(BookingFeatureApi.BidSelection.OutputEvent.Close),
                BidSelectionEffect.SendAnalytics(BidSelectionAnalytics.Back),
            )
        }
        BidSelectionExternalMsg.OnSave -> {
            // The null check makes an empty selection match no request, so the save produces
            // nothing.
            val request = state.travelApproval.approvalRequests
                .firstOrNull { state.selectedBidId != null && it.id == state.selectedBidId }
            state to setOfNotNull(
                if (request != null && state.selectedValidation != null) {
                    BidSelectionEffect.SendOutputEvent(
                        BookingFeatureApi.BidSelection.OutputEvent.SaveBid(
                            selectedBid = request,
                            violation = state.selectedValidation,
                        ),
                    )
                } else null,
                if (request != null)
                    BidSelectionEffect.SendAnalytics(BidSelectionAnalytics.Save(state.cartId, request.id))
                else null,
            )
        }
        // Clears the selection and validation and returns to a plain success state, with no
        // effects.
        BidSelectionExternalMsg.Refresh -> {
            state.copy(
                operation = Operation.Success(Unit),
                selectedValidation = null,
                selectedBidId = null,
            ) to setOf()
        }
    }
}

val internalUpdater = Update<BidSelectionState, BidSelectionInternalMsg, BidSelectionEffect> { msg, state ->
    when (msg) {
        is BidSelectionInternalMsg.CompletedValidateBid -> {
            // A failed response leaves selectedValidation null, so a later OnSave emits no
            // SaveBid.
            val validation = when (val response = msg.response) {
                is Either.Left -> null
                is Either.Right -> response.right
            }
            state.copy(
                operation = msg.response.map { }.toOperation(),
                selectedValidation = validation,
            ) to setOfNotNull(
                if (state.selectedBidId != null) BidSelectionEffect.SendAnalytics(
                    BidSelectionAnalytics.BidSelected(
                        cartId = state.cartId,
                        applicationId = state.selectedBidId,
                        violations = when (val response = msg.response) {
                            is Either.Left -> ""
                            is Either.Right -> response.right.cartItemValidationStatuses.values.joinToString(",")
                        }
                    )
                ) else null,
            )
        }
    }
}
