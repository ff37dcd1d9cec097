/*
 * Shows the selected price from the view state's scheme selection as uppercase text inside a row,
 * styled with button2.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

@Composable
internal fun RowScope.SearchPlaceSelectPrice(viewState: PlaceViewState) {
    // The price comes from scheme, not places, and uppercase() gives the same result whatever the
    // device locale.
    Text(
        text = viewState.scheme.select.priceSelect.uppercase(),
        style = SolvatecTheme.typography.button2
    )
}
