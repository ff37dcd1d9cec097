/*
 * Sealed set of events. Data classes carry a train's identifiers, a filter, a station query or
 * code, a date or a count, and the data objects Close and OutputExchangeStations carry no payload.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.presentation.entities.train.TrainFilter
import kotlinx.datetime.LocalDateTime

sealed class OutputEvent {
    /**
     * Only typeIndex may be null; every other field of Detail is required.
     */
    data class Detail(
        val searchId: String,
        val trainId: String,
        val trainNumber: String,
        val trainName: String,
        val typeIndex: Int?,
        val policy: String,
    ) : OutputEvent()

    data class Filter(val filter: TrainFilter) : OutputEvent()
    data object Close : OutputEvent()
    data object OutputExchangeStations : OutputEvent()
    data class OutputRequestStations(val query: String) : OutputEvent()
    data class OutputStationFrom(val code: String) : OutputEvent()
    data class OutputStationTo(val code: String) : OutputEvent()
    data class OutputInDate(val date: LocalDateTime) : OutputEvent()
    data class OutputEmployeesCount(val count: Int) : OutputEvent()
}
