package com.solvatec.presentation.coordinators.home.booking

// Drops the top entry while more than one remains.
private object BookingCoordinatorCreateComponentSelectEmployeeLambda147InlinedPopDefault1 : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // One entry, or an empty stack, comes back unchanged, so the last remaining entry is never
        // popped.
        return if (stack.count() > 1) stack.dropLast(1) else stack
    }
}
