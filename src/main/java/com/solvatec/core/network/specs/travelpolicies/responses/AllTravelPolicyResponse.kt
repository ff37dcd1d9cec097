/*
 * Serializable response data carrying a travel policy's string id and its name.
 */
package com.solvatec.core.network.specs.travelpolicies.responses

import kotlinx.serialization.Serializable

@Serializable
data class AllTravelPolicyResponse(
    val id: String,
    val name: String
)
