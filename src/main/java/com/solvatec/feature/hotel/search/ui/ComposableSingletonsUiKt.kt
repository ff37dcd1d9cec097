/*
 * Holds two preview lambdas that draw the hotel search screen and its guest and room counter modal
 * from fixed sample values. Every callback is an empty lambda, so the previews show layout and
 * state only and react to no input. Each lambda is stored in a val of composable function type, so
 * a preview host can call it directly.
 */
package com.solvatec.feature.hotel.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.search.feature.SearchViewState
import kotlinx.datetime.LocalTime

internal object ComposableSingletonsUiKt {
    /**
     * The sample state pairs display text with no real data behind it: dateOfResidenceText is set
     * while dateOfResidence is null, and the check-in and check-out labels differ from the
     * midnight LocalTime values.
     */
    val mainPreview: @Composable () -> Unit = {
        val state = SearchViewState(
            place = "Москва, Россия",
            dateOfResidenceText = "23 – 26 июля",
            dateOfResidence = null,
            numberOfGuestsLabel = "1 гость",
            numberOfGuestsValue = "1",
            isDecrementGuestsAvailable = false,
            isIncrementGuestsAvailable = true,
            earlyCheckInLabel = "07:10",
            lateCheckOutLabel = "18:00",
            earlyCheckIn = LocalTime(0, 0),
            lateCheckOut = LocalTime(0, 0),
            isForceOpenDatesOfResidenceSelection = false,
            serviceInfo = "Отели недоступны",
            roomNumber = "",
            roomIncrementEnable = true,
            roomDecrementEnable = true,
        )
        Main(
            state = state,
            onClose = {},
            onSearchPlace = {},
            onChangeDateOfResidence = { _, _ -> },
            onIncreaseNumberGuests = {},
            onDecreaseNumberGuests = {},
            onIncreaseNumberRooms = {},
            onDecreaseNumberRooms = {},
            onCounterModalDismiss = {},
            onEarlyCheckInChange = { _ -> },
            onLateCheckOutChange = { _ -> },
            onSearchClick = {},
            onDateOfResidenceForciblyShown = {},
        )
    }

    /**
     * Shows the guest counter at "1" with decrement disabled and increment enabled, while both
     * room buttons stay enabled even though roomValue is empty.
     */
    val counterModalPreview: @Composable () -> Unit = {
        CounterModal(
            value = "1",
            roomValue = "",
            isIncrementAvailable = true,
            isDecrementAvailable = false,
            isIncrementRoomAvailable = true,
            isDecrementRoomAvailable = true,
            onIncrementClick = {},
            onDecrementClick = {},
            onRoomIncrementClick = {},
            onRoomDecrementClick = {},
            onDismissRequest = {},
        )
    }
}
