package com.solvatec.feature.hotel.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.search.feature.SearchViewState
import kotlinx.datetime.LocalTime

/**
 * Each preview is held as a val in an object, so its lambda is created once and reused on every
 * call.
 */
internal object ComposableSingletonsUiKt {
    /**
     * A fixed state with the modal visible and children-only mode on; every callback is a no-op,
     * so interacting with the preview changes nothing.
     */
    val mainPreview: @Composable () -> Unit = {
        val state = SearchViewState(
            destinationText = "Москва, Россия",
            datesText = "23 – 26 июля",
            destinationError = null,
            guestsSummary = "1 гость",
            starsOptionsText = "1",
            starFilterEnabled = false,
            childrenOnlyMode = true,
            checkInTimeText = "07:10",
            checkOutTimeText = "18:00",
            minTime = LocalTime(0, 0),
            maxTime = LocalTime(0, 0),
            isLoading = false,
            modalTitle = "Отели недоступны",
            modalMessage = "",
            isModalVisible = true,
            showSearchButton = true,
        )
        Main(
            state = state,
            onLocationClick = {},
            onDatesClick = {},
            onDatesSelected = { _, _ -> },
            onGuestsClick = {},
            onRoomsClick = {},
            onChildrenClick = {},
            onAdultsClick = {},
            onSearchClick = {},
            onCheckInTimeSelected = { _ -> },
            onCheckOutTimeSelected = { _ -> },
            onClearClick = {},
            onApplyClick = {},
        )
    }

    /**
     * Shows both the minus and plus buttons with an empty field title; all clicks are no-ops.
     */
    val counterModalPreview: @Composable () -> Unit = {
        CounterModal(
            roomNumber = "1",
            fieldTitle = "",
            enabled = true,
            isActive = false,
            showMinus = true,
            showPlus = true,
            onMinusClick = {},
            onPlusClick = {},
            onClick = {},
            onCreateChild = {},
            onDeleteChild = {},
        )
    }
}
