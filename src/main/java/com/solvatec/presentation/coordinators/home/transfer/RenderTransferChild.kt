/*
 * Draws a created transfer child by reading its UI provider's value and invoking it with the
 * current composer.
 */
package com.solvatec.presentation.coordinators.home.transfer

import androidx.compose.runtime.Composer
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

internal object RenderTransferChild : (Child.Created<out TransferCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit {
    override fun invoke(
        it: Child.Created<out TransferCoordinator.Screen, UiComposeProvider>,
        composer: Composer,
        changed: Int
    ) {
        // The incoming changed mask is not forwarded; 0 is passed in its place.
        it.instance.value.invoke(composer, 0)
    }
}
