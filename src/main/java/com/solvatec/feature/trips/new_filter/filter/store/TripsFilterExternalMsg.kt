/*
 * Defines a closed set of messages, each also a TripsFilterMsg, for a trips filter store to
 * receive. Cases with a payload are data classes and payload-free cases are data objects, so
 * handlers can match exhaustively on the sealed type and compare messages by value.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.common.TripsAnalytics
import kotlinx.datetime.LocalDate

sealed class TripsFilterExternalMsg : TripsFilterMsg {
    data class SelectService(val service: TripServicePartResponse.Type) : TripsFilterExternalMsg()

    /**
     * Either bound may be null, so a message can express an open-ended range or no range at all.
     */
    data class SelectDate(val start: LocalDate?, val end: LocalDate?) : TripsFilterExternalMsg()

    data class ChangeSearchQuery(val query: String) : TripsFilterExternalMsg()

    data class OpenAnalytic(val id: Long) : TripsFilterExternalMsg()

    data object OpenEmployees : TripsFilterExternalMsg()

    data object OpenTags : TripsFilterExternalMsg()

    data object OpenCompanies : TripsFilterExternalMsg()

    data object OpenProjects : TripsFilterExternalMsg()

    data object OpenCities : TripsFilterExternalMsg()

    data object Clear : TripsFilterExternalMsg()

    data class SelectStatus(val status: TripStatus) : TripsFilterExternalMsg()

    data object Save : TripsFilterExternalMsg()

    data object Back : TripsFilterExternalMsg()

    data object Reload: TripsFilterExternalMsg()

    data object ShowAll : TripsFilterExternalMsg()

    data object ShowOnlyMine : TripsFilterExternalMsg()

    data object SelectMonthDate : TripsFilterExternalMsg()

    data object SelectYearDate : TripsFilterExternalMsg()

    /**
     * Carries a TripsAnalytics.Filter event as its payload, unlike SendOpenAnalytic, which has
     * none.
     */
    data class SendAnalytics(val event: TripsAnalytics.Filter) : TripsFilterExternalMsg()

    data object SendOpenAnalytic : TripsFilterExternalMsg()
}
