/*
 * A serializable request body holding a count, a departure date and a tariff type.
 */
package com.solvatec.feature.aeroexpress_search.internal.entities

import kotlinx.serialization.Serializable

@Serializable
data class PricingBody(
    val count: Int,
    val departureDate: String,
    val tariffType: String
)
