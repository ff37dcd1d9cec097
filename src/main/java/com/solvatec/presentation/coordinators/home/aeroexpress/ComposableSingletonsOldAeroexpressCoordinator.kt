/*
 * Holds one shared composable lambda that renders a created OldAeroexpress child, built once from
 * the lambda object under key -1733843517, the same key that object passes to tracing.
 */
package com.solvatec.presentation.coordinators.home.aeroexpress

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

object ComposableSingletonsOldAeroexpressCoordinator {
    /**
     * The cast only restates the child-rendering signature on the wrapped lambda.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: (Child.Created<OldAeroexpressCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit =
        composableLambdaInstance(-1733843517, false, ComposableSingletonsOldAeroexpressCoordinatorLambda) as (Child.Created<OldAeroexpressCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit

}
