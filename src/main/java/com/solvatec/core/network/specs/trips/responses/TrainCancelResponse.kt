/*
 * Carries a train cancellation's penalty, refund sum and id, result flag and error text.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class TrainCancelResponse(
    val penaltySum: Float,
    val refundSum: Float,
    val refundId: Long,
    val result: Boolean,
    val error: String
)
