package com.solvatec.presentation.coordinators.home.booking

public class CreateModalChildLambda134_132PopWhile1() :
        (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override operator fun invoke(stack: List<BookingCoordinator.Modal>):
            List<BookingCoordinator.Modal> {
        // Pop back to the topmost ApprovalRecipient; without one, keep only the root modal.
        val ApprovalRecipient =
                stack.indexOfLast { it is BookingCoordinator.Modal.ApprovalRecipient }
        // Example: [A, R, B] with R an ApprovalRecipient gives [A, R]; [A, B] gives [A]; empty
        // stays empty.
        if (ApprovalRecipient >= 0) return stack.take(ApprovalRecipient + 1)
        else return stack.take(1)
    }
}
