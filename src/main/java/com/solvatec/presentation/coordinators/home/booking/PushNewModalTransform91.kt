package com.solvatec.presentation.coordinators.home.booking

/**
 * Pushes the configuration unless it is already on top of the stack.
 */
class PushNewModalTransform91(
    private val configuration: BookingCoordinator.Modal
) : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {

    /**
     * Throws on an empty stack. An equal modal lower down is still pushed.
     */
    override fun invoke(
        stack: List<BookingCoordinator.Modal>
    ) = if (stack.last() != configuration) stack + configuration else stack
}
