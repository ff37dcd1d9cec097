/*
 * Side effects the duplicate-trip store can request: forward an output event to the caller, or log
 * an analytics event.
 */
package com.solvatec.feature.booking.duplicates.trip.store

import com.solvatec.feature.booking.duplicates.trip.DuplicatesAnalyticEvents

sealed class DuplicateTripEffect {
    data class SendOutputEvent(val event: DuplicateTripOutputEvent) : DuplicateTripEffect()
    data class SendAnalytics(val event: DuplicatesAnalyticEvents) : DuplicateTripEffect()
}
