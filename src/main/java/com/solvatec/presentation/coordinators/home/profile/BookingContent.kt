/*
 * Wraps a BookingCoordinator as a composable function value, so invoking it inside composition
 * renders that coordinator's UI.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator

internal class BookingContent(
    private val coordinator: BookingCoordinator,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
