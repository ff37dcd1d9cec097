/*
 * Maps each booking banner case to a displayable State with localized title, text, icon and
 * optional button text, and to a short analytics label. Both mappings are exhaustive whens over
 * the sealed class, so adding a case means updating each of them.
 */
@file:JvmName("BookingInfoBannerKt")

package com.solvatec.core.presentation.entities.booking

import com.solvatec.core.presentation.R
import java.util.UUID
import stg.presentation.resource.ResourceManager

/**
 * The id defaults to a fresh random UUID on every call, so mapping the same banner twice yields
 * states with different ids unless an id is passed in.
 */
fun BookingInfoBanner.toState(
    resourceManager: ResourceManager,
    id: UUID = UUID.randomUUID()
): BookingInfoBanner.State = when (this) {
    BookingInfoBanner.Booked -> {
        BookingInfoBanner.State(
            id = id,
            title = resourceManager.string(R.string.booking_info_banner_success_title),
            text = resourceManager.string(R.string.booking_info_banner_booked_description),
            icon = stg.design.components.R.drawable.ok,
            buttonText = null
        )
    }

    // Metadata and Failed are the only cases with the shared action button; Booked and
    // TaxiDateConflict pass null.
    BookingInfoBanner.Metadata -> {
        BookingInfoBanner.State(
            id = id,
            title = resourceManager.string(R.string.booking_info_banner_metadata_title),
            text = resourceManager.string(R.string.booking_info_banner_metadata_description),
            icon = stg.design.components.R.drawable.attention,
            buttonText = resourceManager.string(R.string.booking_info_banner_action)
        )
    }

    BookingInfoBanner.TaxiDateConflict -> {
        BookingInfoBanner.State(
            id = id,
            title = resourceManager.string(R.string.booking_info_banner_error_title),
            text = resourceManager.string(R.string.booking_info_banner_taxi_conflict_description),
            icon = stg.design.components.R.drawable.attention,
            buttonText = null
        )
    }

    is BookingInfoBanner.Failed -> {
        // For errors listOf("A", "B") the text becomes two lines, A and B; a list holding only one
        // empty string also joins to empty and takes the fallback.
        BookingInfoBanner.State(
            id = id,
            title = resourceManager.string(R.string.booking_info_banner_error_title),
            // Falls back to the generic description when no error messages are present
            text = errors.joinToString("\n")
                .takeIf { it.isNotEmpty() }
                ?: resourceManager.string(R.string.booking_info_banner_failure_description),
            icon = stg.design.components.R.drawable.attention,
            buttonText = resourceManager.string(R.string.booking_info_banner_action)
        )
    }
}

/**
 * Each case returns a fixed label, and Failed returns the same label whatever its errors contain.
 */
fun BookingInfoBanner.toAnalytic(): String = when (this) {
    BookingInfoBanner.Booked -> "success"
    BookingInfoBanner.Metadata -> "MD"
    BookingInfoBanner.TaxiDateConflict -> "taxiBooking"
    is BookingInfoBanner.Failed -> "errorBooking"
}
