/*
 * Serializable store state holding a single string, which starts empty when no earlier state is
 * supplied.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

import kotlinx.serialization.Serializable

@Serializable
data class AirAdditionalItemsState(
    val data: String
)
