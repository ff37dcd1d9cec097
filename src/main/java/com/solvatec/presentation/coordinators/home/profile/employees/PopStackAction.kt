/*
 * Pops the top screen each time it is invoked, and nothing runs after the pop.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.router.stack.StackNavigation

internal class PopStackAction(
    private val navigation: StackNavigation<EmployeesCoordinator.Screen>
) : () -> Unit {
    override fun invoke() {
        // A stack [A, B] becomes [A], but a lone [A] stays because the stack is never emptied.
        navigation.navigate(EmployeesCoordinatorPopTransform61, EmployeesCoordinatorPopCallback61())
    }
}
