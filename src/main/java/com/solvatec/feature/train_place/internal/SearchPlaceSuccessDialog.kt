/*
 * Wraps PlacesInformation for use inside a dialog, passing most callbacks through unchanged and
 * tying selection and closing to dialogState dismissal.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.runtime.Composable

import com.solvatec.core.design_system.components.DialogState
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

@Composable
internal fun SearchPlaceSuccessDialog(
    viewState: PlaceViewState,
    onSelectEnableRefund: (Boolean) -> Unit,
    onSelectListPlaces: () -> Unit,
    onPreSelectListPlace: (carriageIndex: Int) -> Unit,
    onClearSelectPlace: (() -> Unit),
    dialogState: DialogState
) {
    // Selecting the list of places runs the caller's callback first and then dismisses the dialog;
    // closing only dismisses it.
    PlacesInformation(
        state = viewState,
        onSelectEnableRefund = onSelectEnableRefund,
        onSelectListPlace = {
            onSelectListPlaces()
            dialogState.onDismiss()
        },
        onPreSelectListPlace = onPreSelectListPlace,
        onClearSelectPlace = onClearSelectPlace,
        onClose = dialogState::onDismiss
    )
}
