/*
 * Holds one shared composable lambda that renders a created Aeroexpress child, built once from the
 * lambda object under key 920356857, the same key that object passes to tracing.
 */
package com.solvatec.presentation.coordinators.home.aeroexpress

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

object ComposableSingletonsAeroexpressCoordinator {
    /**
     * The cast only restates the child-rendering signature on the wrapped lambda.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: (Child.Created<AeroexpressCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit =
        composableLambdaInstance(920356857, false, ComposableSingletonsAeroexpressCoordinatorLambda) as (Child.Created<AeroexpressCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit

}
