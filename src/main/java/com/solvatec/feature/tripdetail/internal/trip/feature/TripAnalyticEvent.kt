/*
 * Two analytic event kinds, opened and closed, with no payload.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

sealed class TripAnalyticEvent {
    object Opened : TripAnalyticEvent()
    object Closed : TripAnalyticEvent()
}
