/*
 * Wraps BookingCoordinator.createModalChild as a two-argument function object bound to a receiver.
 * Calling it with a modal configuration and its ComponentContext returns the UiComposeProvider
 * built for that modal.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext

import kotlin.jvm.internal.FunctionReferenceImpl

import stg.coordinator.UiComposeProvider

internal class BookingModalStackChild(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    BookingCoordinator::class.java,
    "createModalChild",
    "createModalChild(Lcom/solvatec/presentation/coordinators/home/booking/BookingCoordinator\$Modal;Lcom/arkivanov/decompose/ComponentContext;)Lstg/coordinator/UiComposeProvider;",
    0
), Function2<BookingCoordinator.Modal, ComponentContext, UiComposeProvider> {
    override fun invoke(p0: BookingCoordinator.Modal, p1: ComponentContext): UiComposeProvider {
        // The receiver must be a BookingCoordinator, or this cast throws ClassCastException.
        return (receiver as BookingCoordinator).createModalChild(p0, p1)
    }
}
