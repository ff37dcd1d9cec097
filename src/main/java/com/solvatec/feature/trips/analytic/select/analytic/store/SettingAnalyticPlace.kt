/*
 * Marks where an analytic is being set, on a whole trip or on one service of a trip; both carry
 * the trip id under their own serial name.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class SettingAnalyticPlace(open val tripId: Long) {
    @Serializable
    data class Service(
        @SerialName("serviceTripId")
        override val tripId: Long,
        val serviceId: Long,
    ) : SettingAnalyticPlace(tripId)

    @Serializable
    data class Trip(
        @SerialName("tripTripId")
        override val tripId: Long,
    ) : SettingAnalyticPlace(tripId)
}
