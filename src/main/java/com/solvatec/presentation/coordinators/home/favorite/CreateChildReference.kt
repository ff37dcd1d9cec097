/*
 * Wraps a receiver as a two-argument function that builds a UiComposeProvider from a Screen and a
 * ComponentContext by calling createChild on that receiver, so the coordinator's method can be
 * passed wherever such a function value is expected.
 */
package com.solvatec.presentation.coordinators.home.favorite

import com.arkivanov.decompose.ComponentContext
import kotlin.jvm.internal.FunctionReferenceImpl
import stg.coordinator.UiComposeProvider

private class CreateChildReference(
    receiver: Any?,
) : FunctionReferenceImpl(
    2,
    receiver,
    FavoriteCoordinator::class.java,
    "createChild",
    "createChild(Lcom/solvatec/presentation/coordinators/home/favorite/FavoriteCoordinator\$Screen;Lcom/arkivanov/decompose/ComponentContext;)Lstg/coordinator/UiComposeProvider;",
    0,
), (FavoriteCoordinator.Screen, ComponentContext) -> UiComposeProvider {

    override fun invoke(p1: FavoriteCoordinator.Screen, p2: ComponentContext): UiComposeProvider {
        // The stored receiver must be a FavoriteCoordinator; any other value makes this cast throw
        // ClassCastException on each call.
        return (receiver as FavoriteCoordinator).createChild(p1, p2)
    }
}
