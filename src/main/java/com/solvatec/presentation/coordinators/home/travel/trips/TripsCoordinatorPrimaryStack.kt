/*
 * Adapts a TripsCoordinator into a function that turns each screen config and component context
 * into a UiComposeProvider by passing both to createPrimaryChild.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext

import stg.coordinator.UiComposeProvider

internal class TripsCoordinatorPrimaryStack(
  private val coordinator: TripsCoordinator,
) : (TripsCoordinator.Screen, ComponentContext) -> UiComposeProvider {

  override fun invoke(
    screen: TripsCoordinator.Screen,
    context: ComponentContext,
  ): UiComposeProvider {
    return coordinator.createPrimaryChild(
      screen,
      context,
    )
  }
}
