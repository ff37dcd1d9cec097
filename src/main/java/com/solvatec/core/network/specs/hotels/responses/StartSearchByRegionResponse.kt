/*
 * Serializable reply carrying a guid and a circle given by latitude, longitude and radius.
 */
package com.solvatec.core.network.specs.hotels.responses

import kotlinx.serialization.Serializable

@Serializable
data class StartSearchByRegionResponse(
    val guid: String,
    val latitude: Float,
    val longitude: Float,
    val radius: Float,
)
