/*
 * Holds a taxi refund's availability flag and amount, decoded through kotlinx.serialization.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class TaxiRefundResponse(
    val isAvailable: Boolean,
    val amount: Double,
)
