/*
 * Appends configuration unless it is already on top, so B turns [A] into [A, B] but leaves [A, B]
 * as is; last() throws on an empty stack.
 */
package com.solvatec.presentation.coordinators.home.booking

class PushTransform50_48(val configuration: BookingCoordinator.Modal) : Function1<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        return if (stack.last() != configuration) stack + configuration else stack
    }
}
