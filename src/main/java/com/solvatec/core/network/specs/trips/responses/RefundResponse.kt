/*
 * Serializable refund result holding only a penalty and success flag, both required when decoding.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class RefundResponse(
    val penalty: Double,
    val success: Boolean,
)
