/*
 * Bundles one SearchViewState and the search screen's callbacks into an object whose invoke draws
 * Main with them. The constructor captures everything up front, and invoke only forwards it, so
 * the screen can be passed around and called as a single composable.
 */
package com.solvatec.feature.hotel.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

/**
 * State and callbacks are fixed at construction and nothing here changes them, so a new
 * SearchViewState needs a new instance before invoke shows it.
 */
internal class MainRecomposition (
    private val state: SearchViewState,
    private val onClose: () -> Unit,
    private val onSearchPlace: () -> Unit,
    private val onDatesSelected: (LocalDate, LocalDate) -> Unit,
    private val onIncreaseNumberGuests: () -> Unit,
    private val onDecreaseNumberGuests: () -> Unit,
    private val onIncreaseNumberRooms: () -> Unit,
    private val onDecreaseNumberRooms: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onCheckInTimeSelected: (LocalTime?) -> Unit,
    private val onCheckOutTimeSelected: (LocalTime?) -> Unit,
    private val onCounterModalDismiss: () -> Unit,
    private val onDateOfResidenceForciblyShown: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Three callbacks change name on the way through: onDatesSelected goes to
        // onChangeDateOfResidence, onCheckInTimeSelected to onEarlyCheckInChange and
        // onCheckOutTimeSelected to onLateCheckOutChange. All the others keep their names.
        Main(
            state = state,
            onClose = onClose,
            onSearchPlace = onSearchPlace,
            onChangeDateOfResidence = onDatesSelected,
            onIncreaseNumberGuests = onIncreaseNumberGuests,
            onDecreaseNumberGuests = onDecreaseNumberGuests,
            onIncreaseNumberRooms = onIncreaseNumberRooms,
            onDecreaseNumberRooms = onDecreaseNumberRooms,
            onSearchClick = onSearchClick,
            onEarlyCheckInChange = onCheckInTimeSelected,
            onLateCheckOutChange = onCheckOutTimeSelected,
            onCounterModalDismiss = onCounterModalDismiss,
            onDateOfResidenceForciblyShown = onDateOfResidenceForciblyShown,
        )
    }
}
