/*
 * Observer that, when invoked with the new and old screen stacks, starts a further navigation on
 * the coordinator's primary navigation.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse

// Once the pop has finished, pushes the create screen for the scanned ticket.
internal class PopScreen13Navigate(
    private val coordinator: ExpensesCoordinator,
    private val ticket: ExpenseScannerTicketResponse,
) : (List<ExpensesCoordinator.Screen>, List<ExpensesCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<ExpensesCoordinator.Screen>, oldStack: List<ExpensesCoordinator.Screen>) {
        newStack.size; oldStack.size
        // Uses the push transform, which appends Create(ticket) only if an equal Create isn't
        // already on top, together with an observer that does nothing.
        coordinator.primaryNavigation.navigate(
            PushCreateScreen12Transform(
                ExpensesCoordinator.Screen.Create(
                    ticket
                )
            ),
            PushCreateScreen12Observer(),
        )
    }
}
