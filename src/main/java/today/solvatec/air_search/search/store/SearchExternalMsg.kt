/*
 * Sealed set of messages, each a SearchMsg, covering opening the calendar, running or closing the
 * search, adding, changing or deleting routes, setting dates, passengers and fare, and forwarding
 * analytic events.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.common.dto.AirTariffType

import kotlinx.datetime.LocalDate

sealed class SearchExternalMsg : SearchMsg {
    data class OpenCalendar(val id: String?) : SearchExternalMsg()
    data object Find : SearchExternalMsg()
    data object Close : SearchExternalMsg()
    data object AddRoute : SearchExternalMsg()

    data class ChangeDeparture(val id: String) : SearchExternalMsg()
    data class ChangeArrival(val id: String) : SearchExternalMsg()
    data class ChangeRoute(val id: String) : SearchExternalMsg()
    /**
     * checkOut is nullable, so a date change may carry only a checkIn date.
     */
    data class ChangeDate(val id: String, val checkIn: LocalDate, val checkOut: LocalDate?) : SearchExternalMsg()
    data object OnComplexRoute : SearchExternalMsg()
    data class Delete(val id: String) : SearchExternalMsg()
    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchExternalMsg()

    data class ChangePassengerAndFare(val travellerCount: Int, val fare: AirTariffType) : SearchExternalMsg()
}
