/*
 * Turns a Modal StackNavigation into a no-argument function that pops the top modal configuration.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop

class PopAction(
    private val receiver: StackNavigation<BookingCoordinator.Modal>
) : () -> Unit {

    /**
     * Each call sends one Decompose pop request to the shared navigation.
     */
    override fun invoke() =
        receiver.pop()
}
