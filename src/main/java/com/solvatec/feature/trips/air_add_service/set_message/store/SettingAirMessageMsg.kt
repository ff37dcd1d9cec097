/*
 * Message type for this store; the update ignores every message.
 */
package com.solvatec.feature.trips.air_add_service.set_message.store

sealed class SettingAirMessageMsg {
}
