/*
 * Decodes an apply flag and a nullable string map of errors; both keys are required.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicyDto(
    val apply: Boolean,
    val errors: Map<String, String>?
)
