/*
 * Messages the search feature takes from outside, as one branch of SearchMsg: close, search, open
 * place, date and time changes, room and guest counters, and analytic events.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

sealed class SearchExternalMsg: SearchMsg {
    data object Close: SearchExternalMsg()
    data object Search: SearchExternalMsg()
    data object OpenPlace: SearchExternalMsg()
    /**
     * Both dates arrive together, so one message replaces the whole stay range at once.
     */
    data class ChangedDateOfResidence(val dateIn: LocalDate, val dateOut: LocalDate): SearchExternalMsg()
    /**
     * The time is nullable, so a message may carry no time at all.
     */
    data class ChangedEarlyCheckIn(val value: LocalTime?): SearchExternalMsg()
    data class ChangedLateCheckOut(val value: LocalTime?): SearchExternalMsg()
    data object IncrementNumberOfRooms: SearchExternalMsg()
    data object DecrementNumberOfRooms: SearchExternalMsg()
    data object IncrementNumberOfGuests: SearchExternalMsg()
    data object DecrementNumberOfGuests: SearchExternalMsg()
    data object DateOfResidenceSelectionIsForciblyShown: SearchExternalMsg()
    /**
     * Groups analytics from two sources: shared hotel search events and this feature's own
     * triggers.
     */
    sealed class ProcessAnalyticEvent: SearchExternalMsg() {
        data class Common(val event: HotelAnalyticEvents.Search): ProcessAnalyticEvent()
        data class Feature(val event: SearchAnalyticTrigger) : ProcessAnalyticEvent()

        /**
         * The overloads let callers write ProcessAnalyticEvent(event); the argument type picks
         * Common or Feature.
         */
        companion object {
            operator fun invoke(event: HotelAnalyticEvents.Search): ProcessAnalyticEvent = Common(event)
            operator fun invoke(event: SearchAnalyticTrigger): ProcessAnalyticEvent = Feature(event)
        }
    }
}
