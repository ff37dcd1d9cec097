/*
 * Models an air ticket refund result for kotlinx.serialization, with totals plus a per-ticket
 * breakdown in the nested Ticket class.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any field is missing.
 */
@Serializable
data class AirRefundInfo(
    val error: String,
    val success: Boolean,
    val tickets: List<Ticket>,
    val totalPenaltySum: Float,
    val totalRefundSum: Float,
) {
    @Serializable
    data class Ticket(
        val basePenalty: Float,
        val commission: Float,
        val fee: Float,
        val refundSum: Float,
        val ticketNumber: String,
        val tripItemId: Long,
    )
}
