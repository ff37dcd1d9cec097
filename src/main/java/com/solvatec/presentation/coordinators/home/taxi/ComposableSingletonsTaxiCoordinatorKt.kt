/*
 * Holds a composable lambda that renders a created TaxiCoordinator child by invoking the value of
 * its UiComposeProvider instance inside the current composition.
 */
package com.solvatec.presentation.coordinators.home.taxi

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

object ComposableSingletonsTaxiCoordinatorKt {
    // Renders the content of the created child.
    internal val lambda1: @Composable (Child.Created<TaxiCoordinator.Screen, UiComposeProvider>) -> Unit =
        { it.instance.value() }
}
