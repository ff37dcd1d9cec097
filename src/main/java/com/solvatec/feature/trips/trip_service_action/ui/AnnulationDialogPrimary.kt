/*
 * Builds the content slot for the annulation dialog's primary button. It shows a centered dots
 * loader while the dialog state reports loading, and otherwise shows a one-line "send request"
 * label.
 */
package com.solvatec.feature.trips.trip_service_action.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionViewState

import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

/**
 * Returns a lambda instead of drawing directly, so the caller can run it inside its own RowScope.
 * The lambda captures this dialog value, so a new state needs a new lambda.
 */
fun annulationDialogPrimary(dialog: TripServiceActionViewState.Content.AnnulationDialog): @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The label is cut to one line with an ellipsis, so long translations don't grow the
        // button.
        if (dialog.isLoading) SolvatecLoaderes.Dots()
        else Text(
            text = stringResource(R.string.sw_trips_send_request),
            style = DesignSystemTheme.typography.paragraphM,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
