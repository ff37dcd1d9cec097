/*
 * Adds the held modal on top unless equals says it already is the top: C makes [A, B] into [A, B,
 * C]; an empty stack throws at last().
 */
package com.solvatec.presentation.coordinators.home.booking

public class CreateModalChildLambda26_23PushNew1(
        private val configuration: BookingCoordinator.Modal) :
        (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override operator fun invoke(stack: List<BookingCoordinator.Modal>):
            List<BookingCoordinator.Modal> {
        return configuration.takeIf { it !=  stack.last()}?.let { stack + configuration } ?: stack
    }
}
