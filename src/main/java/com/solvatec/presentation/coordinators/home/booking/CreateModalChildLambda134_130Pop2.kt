/*
 * Called with the new stack and then the old stack, it reads each size and returns Unit with no
 * other effect.
 */
package com.solvatec.presentation.coordinators.home.booking

public class CreateModalChildLambda134_130Pop2() :
        (List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit {
    override operator fun invoke(newStack: List<BookingCoordinator.Modal>,
            oldStack: List<BookingCoordinator.Modal>) {
        newStack.size
        oldStack.size
    }
}
