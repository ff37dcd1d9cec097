/*
 * Called with the new and old screen stacks, it emits an ApplyFilter search event carrying the
 * StatusInt given at construction to the coordinator's employeesSearchInputEvents; what the stacks
 * contain plays no part.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.search.store.SearchEmployeesInputEvent

/**
 * The status is fixed per instance, so each filter value needs its own callback object.
 */
class PrimaryChildPop8Callback(
    private val coordinator: EmployeesCoordinator,
    private val status: StatusInt,
) : Function2<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>, Unit> {

    override fun invoke(
        newStack: List<EmployeesCoordinator.Screen>,
        oldStack: List<EmployeesCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
        // Applies the chosen status filter to the search once the screen is popped.
        coordinator.employeesSearchInputEvents.tryEmit(SearchEmployeesInputEvent.ApplyFilter(status))
    }
}
