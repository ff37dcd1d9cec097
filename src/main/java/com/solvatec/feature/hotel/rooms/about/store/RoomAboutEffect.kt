/*
 * Effects the room-about update can emit: log an analytic event or forward an output event to the
 * caller.
 */
package com.solvatec.feature.hotel.rooms.about.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class RoomAboutEffect {
    data class SendAnalyticEvent(val event: AnalyticEvent) : RoomAboutEffect()
    data class SendOutputEvent(val event: RoomAboutOutputEvent) : RoomAboutEffect()
}
