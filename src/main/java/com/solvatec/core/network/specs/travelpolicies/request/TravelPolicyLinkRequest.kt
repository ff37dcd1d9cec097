/*
 * Serializable request body pairing a numeric employee id with a string policy id.
 */
package com.solvatec.core.network.specs.travelpolicies.request

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicyLinkRequest(
    val employeeId: Long,
    val policyId: String
)
