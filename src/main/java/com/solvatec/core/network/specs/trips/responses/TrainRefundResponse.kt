/*
 * Holds a train refund's penalty, result flag and refund sum, which is decoded as Double.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class TrainRefundResponse(
    val penaltySum: Float,
    val result: Boolean,
    val refundSum: Double,
)
