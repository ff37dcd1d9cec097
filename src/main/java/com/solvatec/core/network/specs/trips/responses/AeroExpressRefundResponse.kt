/*
 * Refund reply holding the refunded amount, a result flag and an error text.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class AeroExpressRefundResponse(
    val refundSum: Double,
    val result: Boolean,
    val error: String
)
