package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.router.stack.StackNavigation

/**
 * Pops the top screen off the stack, keeping the last remaining screen.
 */
private class PopStack52(
    private val receiver: StackNavigation<EmployeesCoordinator.Screen>,
) : () -> Unit {

    /**
     * Stack [A, B, C] becomes [A, B]; a one-entry stack comes back unchanged, so the root screen
     * stays.
     */
    override fun invoke() {
        receiver.navigate(transformer = { stack ->
            if (stack.size > 1) stack.dropLast(1) else stack
        }, onComplete = { _, _ -> })
    }
}
