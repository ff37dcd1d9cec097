/*
 * Renders a created profile coordinator child by reading its provider's value and passing it to
 * SolvatecTheme.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

@Composable
fun ProfileCoordinatorContent(
    child: Child.Created<out ProfileCoordinator.Screen, UiComposeProvider>,
) {
    // The Created child type guarantees an instance exists to read from.
    val content = child.instance.value
    SolvatecTheme(content)
}
