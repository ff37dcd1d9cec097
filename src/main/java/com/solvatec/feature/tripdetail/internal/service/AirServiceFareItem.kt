/*
 * Shows the fare lines of an air service as secondary-coloured body text, stacked in a column with
 * 16 dp padding at each side. The service is given at construction, and the class is called as a
 * composable from a lazy list item.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

internal class AirServiceFareItem(
    private val service: ServiceViewState.TripService.AirService,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Draws one Text for each fare entry, in list order, each with 2 dp padding; an empty
            // fare list leaves the column empty.
            repeat(service.fare.size) {
                Text(
                    modifier = Modifier.padding(2.dp),
                    text = service.fare[it],
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.body,
                )
            }
        }
    }
}
