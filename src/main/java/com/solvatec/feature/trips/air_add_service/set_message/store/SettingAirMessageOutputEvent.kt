/*
 * Event type carried outward by the SendOutputEvent effect case.
 */
package com.solvatec.feature.trips.air_add_service.set_message.store

sealed class SettingAirMessageOutputEvent {

}
