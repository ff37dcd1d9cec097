/*
 * Kotlinx-serialization model holding a required apply flag and an optional string-keyed errors
 * map defaulting to null.
 */
package com.solvatec.core.network.specs.airline.responses

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicy(
    val errors: Map<String, String>? = null,
    val apply: Boolean
)
