/*
 * Cancellation reply carrying a success flag and an error text.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class AirCancelResponse(
	val success: Boolean,
	val error: String
)
