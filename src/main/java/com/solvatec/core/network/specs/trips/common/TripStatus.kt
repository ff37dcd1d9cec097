/*
 * Trip states mapped to the PascalCase names set by SerialName.
 */
package com.solvatec.core.network.specs.trips.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TripStatus {
    @SerialName("Booked") BOOKED,
    @SerialName("Cancelled") CANCELLED,
    /**
     * The wire name has no underscore.
     */
    @SerialName("AwaitingConfirmation") AWAITING_CONFIRMATION,
    @SerialName("Completed") COMPLETED,
    @SerialName("AwaitingTicketing") AWAITING_TICKETING
}
