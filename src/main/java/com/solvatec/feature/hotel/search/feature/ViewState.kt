/*
 * Maps SearchState into the SearchViewState shown by the search screen, turning dates, times and
 * counts into display strings through the ResourceManager and the shared date formatter. The
 * redesignEnable flag adds the room text and a room counter value; without it, both stay absent.
 * The counter enable flags come from the min and max limits and, for rooms, from the current guest
 * count.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendarInputField
import com.solvatec.feature.hotel.R
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import stg.presentation.resource.ResourceManager

internal fun searchStateTransform(
    resourceManager: ResourceManager
) = StateTransform<SearchState, SearchViewState> { it.run {
    // dateOfResidence is a pair only when both dates are set. Missing check-in or check-out times
    // fall back to the "no" string for the label and to the defaults for the picker value. Rooms
    // can be increased only while there are fewer rooms than guests, which matches the guest
    // decrement that pulls rooms down.
    SearchViewState(
        place = selectedPlace?.name.orEmpty(),
        dateOfResidenceText = dateOfResidenceToReadable(),
        dateOfResidence = (dateInOfResidence to dateOutOfResidence).let { (first, second) ->
            if (first != null && second != null) first to second else null
        },
        numberOfGuestsLabel = listOfNotNull(
            resourceManager.quantityString(
                R.plurals.sw_hotel_guest,
                numberOfGuests,
                numberOfGuests,
            ),
            if (redesignEnable) {
                // In the redesign, the room plural is appended after a comma following the guest
                // text; otherwise listOfNotNull drops the null and only the guest text remains.
                resourceManager.quantityString(
                    R.plurals.sw_hotel_room,
                    numberOfRooms,
                    numberOfRooms
                )
            } else {
                null
            },
        ).joinToString(", "),
        numberOfGuestsValue = numberOfGuests.toString(),
        isDecrementGuestsAvailable = numberOfGuests > minNumberOfGuests,
        isIncrementGuestsAvailable = numberOfGuests < maxNumberOfGuests,
        earlyCheckInLabel = earlyCheckIn?.convertToReadable()
            ?: resourceManager.string(R.string.sw_hotel_search_no),
        earlyCheckIn = earlyCheckIn ?: defaultEarlyCheckIn,
        lateCheckOutLabel = lateCheckOut?.convertToReadable()
            ?: resourceManager.string(R.string.sw_hotel_search_no),
        lateCheckOut = lateCheckOut ?: defaultLateCheckIn,
        isForceOpenDatesOfResidenceSelection = isForceOpenDatesOfResidenceSelection,
        serviceInfo = informant.successOrNull()
            ?.informantBody?.content?.text?.takeIf { it.isNotBlank() },
        roomNumber = if (redesignEnable) numberOfRooms.toString() else null,
        roomIncrementEnable = numberOfRooms < numberOfGuests,
        roomDecrementEnable = numberOfRooms > minNumberOfGuests,
    )
} }

/**
 * Returns an empty string when either date is missing or when the calendar formatter yields null.
 */
private fun SearchState.dateOfResidenceToReadable(): String {
    val (first, second) = dateInOfResidence to dateOutOfResidence
    val dateRange: Pair<LocalDate, LocalDate> = when {
        first != null && second != null -> first to second
        else -> null
    } ?: return ""

    val (dateIn, dateOut) = dateRange

    return DateReadable(dateIn, dateOut)
        .calendarInputField()
        .orEmpty()
}

/**
 * Zero-pads hour and minute to two digits, so 9:05 becomes 09:05; seconds are dropped.
 */
private fun LocalTime.convertToReadable() = "${hour.toString().padStart(2, '0')}:${
    minute.toString().padStart(2, '0')
}"
