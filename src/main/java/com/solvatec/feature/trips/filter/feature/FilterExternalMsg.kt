/*
 * Lists the public messages that can be sent into the filter; as a sealed subtype of FilterMsg,
 * they share one message type with the internal messages.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart

sealed class FilterExternalMsg : FilterMsg {

    /**
     * Carries the whole employee record, not just an identifier.
     */
    data class ChangeEmployeeState(
        val employee: TripEmployeeResponsePart
    ) : FilterExternalMsg()

    object UncheckedAllEmployees : FilterExternalMsg()

    data class ChangeSearchQuery(val newQuery: String) : FilterExternalMsg()

    object Apply : FilterExternalMsg()

    object Cancel : FilterExternalMsg()

    data class ProcessAnalyticEvent(val event: AnalyticEvent) : FilterExternalMsg()
}
