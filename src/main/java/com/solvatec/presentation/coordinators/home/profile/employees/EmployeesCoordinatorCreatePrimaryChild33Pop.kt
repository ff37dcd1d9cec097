package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.router.stack.StackNavigation

/**
 * Three screens become two, one stays one; nothing runs after navigation completes.
 */
internal class EmployeesCoordinatorCreatePrimaryChild33Pop(private val navigation: StackNavigation<EmployeesCoordinator.Screen>) {
    operator fun invoke() {
        // Drops the top screen, but never the last remaining one.
        navigation.navigate(
            transformer = { stack -> stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack },
            onComplete = { _, _ -> },
        )
    }
}
