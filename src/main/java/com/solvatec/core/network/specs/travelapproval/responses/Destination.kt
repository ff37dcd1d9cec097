/*
 * Pairs a destination name with an integer sourceId, both required when decoding.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.Serializable

@Serializable
data class Destination(
    val name: String,
    val sourceId: Int
)
