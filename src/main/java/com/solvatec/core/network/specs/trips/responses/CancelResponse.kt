/*
 * Serializable response with an error string and a success flag, both required.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class CancelResponse(
    val error: String,
    val success: Boolean
)
