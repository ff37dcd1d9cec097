/*
 * Drops the top modal only when two or more remain: [A, B] becomes [A], but [A] stays unchanged.
 */
package com.solvatec.presentation.coordinators.home.booking

object CreateModalChildLambda128_125Pop3 : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override operator fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        return stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
    }
}
