/*
 * Renders the coordinator's order-statuses component, with the booking feature API in scope
 * supplying Render.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable

@Composable
internal fun OrderStatusesContent(coordinator: BookingCoordinator) {
    with(coordinator.dependencies.bookingFeatureApi) {
        Render(coordinator.orderStatusesComponent)
    }
}
