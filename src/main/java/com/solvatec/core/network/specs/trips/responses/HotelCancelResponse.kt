/*
 * Decoded hotel cancellation result; all four fields lack defaults, so JSON missing any fails to
 * decode.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class HotelCancelResponse(
    val penaltyBase: Double,
    val penaltyTotal: Double,
    val success: Boolean,
    val error: String
)
