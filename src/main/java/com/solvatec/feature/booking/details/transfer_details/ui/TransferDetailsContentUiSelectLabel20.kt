/*
 * Gives the transfer-details select string for a one-date calendar selection, usable only from
 * composition.
 */
package com.solvatec.feature.booking.details.transfer_details.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.booking.R
import stg.design.components.components.calendar.CalendarState

@Composable
private fun TransferDetailsSelectLabel(
    selected: CalendarState.Selected.One,
): String {
    // The text comes from resources, so a locale or configuration change yields the matching
    // translation.
    return stringResource(R.string.sw_booking_transfer_details_select)
}
