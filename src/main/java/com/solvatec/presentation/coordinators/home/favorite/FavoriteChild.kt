/*
 * Renders a created favorite child by invoking the value held by its UiComposeProvider instance.
 */
package com.solvatec.presentation.coordinators.home.favorite

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

@Composable
fun FavoriteChild(
  child: Child.Created<out FavoriteCoordinator.Screen, UiComposeProvider>
) {
  // Only the instance is read here; the child's Screen configuration is not used.
  child.instance.value()
}
