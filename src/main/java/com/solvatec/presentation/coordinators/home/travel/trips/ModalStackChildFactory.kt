/*
 * Wraps a TripsCoordinator as a two-argument function that builds the UiComposeProvider for a
 * Modal configuration and a ComponentContext by calling createModalChild on that coordinator.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import kotlin.jvm.internal.FunctionReferenceImpl
import stg.coordinator.UiComposeProvider

// Bound reference to TripsCoordinator.createModalChild.
private class ModalStackChildFactory(
    receiver: TripsCoordinator
) : FunctionReferenceImpl(
    /* arity = */ 2,
    /* receiver = */ receiver,
    /* owner = */ TripsCoordinator::class.java,
    /* name = */ "createModalChild",
    /* signature = */
        "createModalChild(" +
            "Lcom/solvatec/presentation/coordinators/home/travel/trips/TripsCoordinator\$Modal;" +
        "Lcom/arkivanov/decompose/ComponentContext;" +
    ')' +
    'L' + "stg/coordinator/UiComposeProvider;",
    /* flags = */ 0,
), (TripsCoordinator.Modal, ComponentContext) -> UiComposeProvider {
    /**
     * The receiver held by the superclass is cast back to TripsCoordinator, and the modal and
     * context are passed straight through to createModalChild.
     */
    override fun invoke(
        p0: TripsCoordinator.Modal,
        p1: ComponentContext
    ): UiComposeProvider = (receiver as TripsCoordinator).createModalChild(p0, p1)
}
