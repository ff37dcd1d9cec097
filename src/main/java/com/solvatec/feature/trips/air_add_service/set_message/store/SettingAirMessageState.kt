/*
 * Serializable store state holding one text value, later shown as title.
 */
package com.solvatec.feature.trips.air_add_service.set_message.store

import kotlinx.serialization.Serializable

@Serializable
data class SettingAirMessageState(
    val data: String,
)
