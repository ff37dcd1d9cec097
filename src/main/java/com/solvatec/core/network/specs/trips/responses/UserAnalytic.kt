/*
 * Serializable analytic record whose value list is read from the capitalized "Values" JSON key,
 * while the other fields use their property names.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserAnalytic(
    val id: Long,
    val name: String,
    @SerialName("Values") val values: List<UserAnalyticValue>,
)
