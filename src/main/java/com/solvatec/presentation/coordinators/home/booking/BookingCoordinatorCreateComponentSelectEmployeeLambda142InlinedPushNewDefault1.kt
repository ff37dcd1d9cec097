package com.solvatec.presentation.coordinators.home.booking

// Pushes the configuration unless it is already on top of the stack.
private class BookingCoordinatorCreateComponentSelectEmployeeLambda142InlinedPushNewDefault1(
    private val configuration: BookingCoordinator.Modal,
) : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // last() throws NoSuchElementException on an empty stack. An equal configuration on top,
        // compared by equals, is not pushed twice.
        return if (stack.last() != configuration) stack + configuration else stack
    }
}
