/*
 * Immutable state for bid selection: a cart id, a network operation status, travel approval data
 * and an optional chosen validation and bid id.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

/**
 * Every property type must also be serializable for this to compile.
 */
@Serializable
data class BidSelectionState(
    val cartId: Long,
    val operation: Operation<NetworkFailure, Unit>,
    val travelApproval: TravelApprovalResponse,
    val selectedValidation: TravelApprovalValidateResponse?,
    val selectedBidId: Long?,
)
