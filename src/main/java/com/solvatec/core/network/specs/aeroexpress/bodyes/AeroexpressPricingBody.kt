/*
 * Serializable request body for pricing that carries a passenger count, a departure date and a
 * tariff type, with the last two sent as snake_case JSON keys.
 */
package com.solvatec.core.network.specs.aeroexpress.bodyes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AeroexpressPricingBody(
    val count: Int,
    @SerialName(value = "departure_date")
    val departureDate: String,
    @SerialName(value = "tariff_type")
    val tariffType: String
)
