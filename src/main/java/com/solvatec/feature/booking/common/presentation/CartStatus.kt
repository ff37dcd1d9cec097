/*
 * Converts booking cart statuses and booking or payment failures into localized error messages.
 * stringify looks up a string for each blocking status through the resource manager, returning
 * null for CanBook. The check-before-paying toErrors wraps that result in a list, which is empty
 * for CanBook, and returns null for every other failure kind.
 */
package com.solvatec.feature.booking.common.presentation

import com.solvatec.core.network.specs.cart.responses.CartStatusResponse
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import stg.presentation.resource.ResourceManager

internal fun CartStatusResponse.Status.stringify(resourceManager: ResourceManager): String? {
    val id = when (this) {
        CartStatusResponse.Status.NotEnoughMoney -> R.string.sw_booking_booking_status_not_enough_money
        CartStatusResponse.Status.HaveDebt -> R.string.sw_booking_booking_status_have_debt
        // CanBook blocks nothing, so it returns before any string lookup happens.
        CartStatusResponse.Status.CanBook -> return null
        CartStatusResponse.Status.RestrictedAccess -> R.string.sw_booking_booking_status_restricted_access
        CartStatusResponse.Status.LimitExceeded -> R.string.sw_booking_booking_status_limit_exceeded

        CartStatusResponse.Status.DisabledAccount -> R.string.sw_booking_booking_status_disabled_account
        CartStatusResponse.Status.SpecialBillValidationError -> R.string.sw_booking_booking_status_special_bill
    }

    return resourceManager.string(id)
}

// Booking errors

internal fun BookingStore.CheckBeforePayingFailure.toErrors(
    resourceManager: ResourceManager,
) = when (this) {
    is BookingStore.CheckBeforePayingFailure.CartStatus ->
        listOfNotNull(status.stringify(resourceManager))
    is BookingStore.CheckBeforePayingFailure.Network,
    BookingStore.CheckBeforePayingFailure.TaxiConflicts,
    is BookingStore.CheckBeforePayingFailure.TripConflicts -> null
}

/**
 * Only Booking failures produce messages, taken from their own errors; every other case returns
 * null.
 */
internal fun BookingStore.PayFailure.toErrors() =
    when (this) {
        is BookingStore.PayFailure.Booking -> errors
        is BookingStore.PayFailure.Cancel -> null
        is BookingStore.PayFailure.Failed -> null
        BookingStore.PayFailure.Metadata -> null
        is BookingStore.PayFailure.Network -> null
    }
