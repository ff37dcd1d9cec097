/*
 * Draws one route of an air service: its title as a 16 dp padded h3 heading, then one
 * AirServiceSegment for each segment of that route, picked by index.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h3
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

internal class AirServiceRouteItem(private val service: ServiceViewState.TripService.AirService) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = service.routes[index].title,
            style = SolvatecTheme.typography.h3,
        )
        // Segments follow the title in list order with no wrapping layout here, so the caller's
        // layout arranges them; a route with no segments shows only its title.
        repeat(service.routes[index].segments.size) { segmentIndex ->
            AirServiceSegment(
                segment = service.routes[index].segments[segmentIndex],
            )
        }
    }
}
