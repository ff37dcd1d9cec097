/*
 * Effect sealed type; its one case carries an outward output event.
 */
package com.solvatec.feature.trips.air_add_service.set_message.store

sealed class SettingAirMessageEffect {

    data class SendOutputEvent(
        val event: SettingAirMessageOutputEvent,
    ) : SettingAirMessageEffect()

}
