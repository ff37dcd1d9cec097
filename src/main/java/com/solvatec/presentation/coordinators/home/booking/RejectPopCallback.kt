/*
 * Completion callback for a modal-stack navigation that receives the new and old stacks.
 */
package com.solvatec.presentation.coordinators.home.booking

internal class RejectPopCallback : (List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit {
    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>,
    ) {
        // Only each stack's size is read, and nothing is returned.
        newStack.size
        oldStack.size
    }
}
