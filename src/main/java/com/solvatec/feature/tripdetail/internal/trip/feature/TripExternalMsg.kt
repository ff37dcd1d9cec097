/*
 * Public messages for externalUpdater: open a service, report an analytic event, or close.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

sealed class TripExternalMsg : TripMsg {
    data class OpenService(val serviceId: Long) : TripExternalMsg()
    data class ProcessAnalyticEvent(val event: TripAnalyticEvent) : TripExternalMsg()
    object Close : TripExternalMsg()
}
