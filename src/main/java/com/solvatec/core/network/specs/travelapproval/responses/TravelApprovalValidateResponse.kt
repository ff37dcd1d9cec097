/*
 * Carries one validation result: an overall flag, an available balance, and status lists keyed by
 * Long item IDs.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.Serializable

@Serializable
data class TravelApprovalValidateResponse(
    val availableBalance: Double,
    val cartItemValidationStatuses: Map<Long, List<TravelApproveStatus>>,
    val valid: Boolean,
)
