/*
 * Serializable pair of action and data strings, written under the JSON keys "Action" and "Data".
 */
package com.solvatec.core.network.specs.trips.bodies

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActionData(
    @SerialName("Action") val action: String,
    @SerialName("Data") val data: String,
)
