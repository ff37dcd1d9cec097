/*
 * Invoked as a no-argument function, it asks the employees screen navigation to pop its top screen
 * using the matching pop transformer.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.router.stack.StackNavigation
import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator.Screen

private class EmployeesCoordinatorPrimaryChild28(
    private val navigation: StackNavigation<Screen>
) : () -> Unit {
    override fun invoke() {
        // The completion callback only reads both stack sizes, so nothing runs after the pop.
        navigation.navigate(
            transformer = EmployeesCoordinatorPrimaryChild28PopStack,
            onComplete = EmployeesCoordinatorPrimaryChild28PopCallback()
        )
    }
}
