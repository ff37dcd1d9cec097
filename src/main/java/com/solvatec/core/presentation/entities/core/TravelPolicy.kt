/*
 * Serializable travel policy record holding an id, a name and flags for whether airline, hotel and
 * train rules apply.
 */
package com.solvatec.core.presentation.entities.core

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicy(
    val applyAirlineRule: Boolean,
    val applyHotelRule: Boolean,
    val applyTrainRule: Boolean,
    val id: String,
    val name: String
)
