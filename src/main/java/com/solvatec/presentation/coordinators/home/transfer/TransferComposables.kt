/*
 * Holds a single composable lambda instance that draws transfer children through
 * RenderTransferChild, typed as a plain function.
 */
package com.solvatec.presentation.coordinators.home.transfer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

object TransferComposables {
    /**
     * composableLambdaInstance returns a ComposableLambda, so the cast to the function type is
     * unchecked, and this annotation silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda1: (Child.Created<out TransferCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit =
        composableLambdaInstance(-973376353, false, RenderTransferChild)
            as (Child.Created<out TransferCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit
}
