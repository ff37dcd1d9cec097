package com.solvatec.presentation.coordinators.home.booking

/**
 * Pushes a modal onto the coordinator stack unless it is already on top.
 */
class PushModal88(private val configuration: BookingCoordinator.Modal) : ((List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal>) {

    /**
     * The stack must be non-empty because last() throws on an empty list. Only the top entry is
     * compared, so pushing A onto [A, B] gives [A, B, A].
     */
    override fun invoke(stack: List<BookingCoordinator.Modal>) =
        if (stack.last() != configuration) stack + configuration else stack
}
