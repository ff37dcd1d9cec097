/*
 * Models four requests as values: fetch rates for a hotel and region search, send an analytic or
 * output event, or observe the account.
 */
package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo

sealed class RoomsEffect {
    data class FetchRates(val hotelId: Long, val info: SearchByRegionInfo) : RoomsEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : RoomsEffect()
    data class SendOutputEvent(val event: RoomsOutputEvent) : RoomsEffect()
    /**
     * Carries no data, so all uses share one instance.
     */
    data object ObserveAccount : RoomsEffect()
}
