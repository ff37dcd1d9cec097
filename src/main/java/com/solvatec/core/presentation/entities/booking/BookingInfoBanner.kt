/*
 * Defines the serializable set of booking banner outcomes: three fixed cases and a failure
 * carrying error messages, plus a display model built from them.
 */
package com.solvatec.core.presentation.entities.booking

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
sealed class BookingInfoBanner {

    @Serializable
    data object Booked : BookingInfoBanner()

    @Serializable
    data object Metadata : BookingInfoBanner()

    @Serializable
    data object TaxiDateConflict : BookingInfoBanner()

    @Serializable
    data class Failed(val errors: List<String>) : BookingInfoBanner()

    /**
     * Unlike the cases, this model is not marked serializable; a null buttonText means no action
     * button.
     */
    data class State(
        val id: UUID,
        val title: String,
        val text: String,
        val icon: Int,
        val buttonText: String?,
    )
}
