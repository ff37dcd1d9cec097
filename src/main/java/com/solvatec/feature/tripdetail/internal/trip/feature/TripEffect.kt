/*
 * Side effects the store hands to its effect handler. Start launches the first three, and the
 * other two carry an output or analytic event.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class TripEffect {
    data class FetchTripDetail(val id: Long) : TripEffect()
    object ObserveInputEvent : TripEffect()
    object ObserveDemoMode : TripEffect()
    data class SendOutputEvent(val event: TripOutputEvent) : TripEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : TripEffect()
}
