/*
 * Wraps OldAirCoordinator.createChild as a two-argument function object bound to one coordinator,
 * so callers can use it as a Function2 from Screen and ComponentContext to UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.ComponentContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl
import stg.coordinator.UiComposeProvider

/**
 * Bound reference to [OldAirCoordinator.createChild], used as the child factory of the coordinator's stack.
 */
internal class CreateChildReference(receiver: OldAirCoordinator) :
    FunctionReferenceImpl(2, receiver, OldAirCoordinator::class.java, "createChild",
        "createChild(Lcom/solvatec/presentation/coordinators/home/air/OldAirCoordinator\$Screen;" +
                "Lcom/arkivanov/decompose/ComponentContext;)Lstg/coordinator/UiComposeProvider;", 0),
    Function2<OldAirCoordinator.Screen, ComponentContext, UiComposeProvider> {
    /**
     * Arity 2 in the superclass call matches these two parameters.
     */
    override fun invoke(p0: OldAirCoordinator.Screen, p1: ComponentContext): UiComposeProvider {
        // The cast works because the constructor only accepts an OldAirCoordinator as the stored
        // receiver.
        return (this.receiver as OldAirCoordinator).createChild(p0, p1)
    }
}
