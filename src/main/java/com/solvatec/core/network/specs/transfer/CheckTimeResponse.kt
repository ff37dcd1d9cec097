/*
 * Serializable reply with a booking-allowed flag and a non-null notice string.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class CheckTimeResponse(
    val allowBooking: Boolean,
    val notice: String
)
