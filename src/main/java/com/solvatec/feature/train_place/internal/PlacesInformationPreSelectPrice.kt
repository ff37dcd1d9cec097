/*
 * Shows the pre-selection price from the view state's places selection as a single Text inside a
 * row, using the button4 typography.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button4
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

@Composable
internal fun RowScope.PlacesInformationPreSelectPrice(viewState: PlaceViewState) {
    // uppercase() does not depend on the locale, so the price reads the same in every device
    // language.
    Text(
        text = viewState.places.select.pricePreSelect.uppercase(),
        style = SolvatecTheme.typography.button4
    )
}
