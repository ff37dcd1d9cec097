package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

/**
 * Pushes a modal onto the coordinator stack unless it is already on top.
 */
class PushModal11(private val configuration: Modal) : ((List<Modal>) -> List<Modal>) {

    /**
     * The stack must be non-empty because last() throws on an empty list. Only the top entry is
     * compared, so pushing A onto [A, B] gives [A, B, A].
     */
    override fun invoke(stack: List<Modal>) =
        if (stack.last() != configuration) stack + configuration else stack
}
