/*
 * Serializable hotel refund result with penalty, refund amount and success flag, each required
 * when decoding.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class HotelRefundResponse(
    val penalty: Double,
    val success: Boolean,
    val refund: Double
)
