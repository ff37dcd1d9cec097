/*
 * Removes the top modal from a stack of modals, but never pops the last remaining one.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

private object PopModalStack150 : (List<Modal>) -> List<Modal> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        // For example, [A, B] becomes [A], while [A] and [] come back unchanged.
        return stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
    }
}
