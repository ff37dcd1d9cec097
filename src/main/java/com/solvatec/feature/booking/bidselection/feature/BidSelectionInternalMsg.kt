/*
 * Messages raised inside the feature. CompletedValidateBid carries the validate call's result as
 * an Either, with a network failure on the left and the validation response on the right.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse

import io.github.quarito.monadic.either.Either

sealed class BidSelectionInternalMsg : BidSelectionMsg {
    data class CompletedValidateBid(
        val response: Either<NetworkResponseFailure, TravelApprovalValidateResponse>,
    ) : BidSelectionInternalMsg()
}
